/**
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * 选择器的公共部分：底部弹出的对话框，上方是 setLayoutRes 指定的自定义布局（没有时是
 * 取消/标题/确定 标题栏），下方是一排 NumberPicker 滚轮。选中状态保存在子类里，
 * returnData() 把它交给监听器。
 */
public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final Context context;
    private final LinearLayout wheelsLayout;
    private final Dialog dialog;

    public BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        context = options.context;

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        if (options.layoutRes != 0) {
            View customView = LayoutInflater.from(context).inflate(options.layoutRes, contentLayout, false);
            contentLayout.addView(customView);
            options.customListener.customLayout(customView);
        } else {
            contentLayout.addView(createTitleBar());
        }

        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setGravity(Gravity.CENTER);
        contentLayout.addView(wheelsLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This stub always shows the picker in a Dialog at the bottom of the screen. By default
        // the library adds its view to the activity's decor view, and it uses a dialog only when
        // it is set up as one.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentLayout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 把当前选中的结果回调给监听器 */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** 默认标题栏：取消、标题、确定 */
    private View createTitleBar() {
        int padding = dp2px(10);
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(padding, padding, padding, padding);

        TextView btnCancel = new TextView(context);
        btnCancel.setText("取消");
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        btnCancel.setTextColor(mPickerOptions.textColorCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleBar.addView(btnCancel);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(mPickerOptions.textContentTitle);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTextColor(mPickerOptions.textColorTitle);
        tvTitle.setGravity(Gravity.CENTER);
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView btnSubmit = new TextView(context);
        btnSubmit.setText("确定");
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        btnSubmit.setTextColor(mPickerOptions.textColorConfirm);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        titleBar.addView(btnSubmit);
        return titleBar;
    }

    /** 在滚轮区加一列 */
    protected NumberPicker addColumn() {
        NumberPicker column = new NumberPicker(context);
        column.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below Android Q the wheel text colour and text size from the options are not applied to
        // the wheels, because NumberPicker only has these setters from Q on; the library's own
        // wheels use these options on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            column.setTextColor(mPickerOptions.textColorCenter);
            column.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    mPickerOptions.textSizeContent, context.getResources().getDisplayMetrics()));
        }
        wheelsLayout.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    /** 在滚轮区加一个单位文字（年、月、日…） */
    protected void addLabel(String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent);
        label.setTextColor(mPickerOptions.textColorCenter);
        wheelsLayout.addView(label);
    }

    /** 换掉一列的内容并选中 selected 项 */
    protected static void setColumnValues(NumberPicker column, String[] values, int selected) {
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(values.length - 1);
        column.setDisplayedValues(values);
        column.setValue(selected);
        column.setWrapSelectorWheel(false);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}

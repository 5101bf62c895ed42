/*
 * A full-width popup inflated from pop_select_pic with three buttons: take photo, pick from album
 * and cancel. The caller's single listener receives clicks on the first two and has to tell them
 * apart by view id. Cancel only dismisses the popup, and onlyTakePhoto hides the album button. The
 * content view consumes touches, and a release above the top of pop_layout dismisses the popup, so
 * tapping the area above the menu closes it.
 */
package com.elrelix.ywmiss.os.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elrelix.ywmiss.os.R;

/**
 * 选择图片来源的底部弹窗：拍照 / 从相册选择 / 取消。
 * “拍照”“从相册选择”的点击交给调用方的监听处理（按钮 id 为 takePhotoBtn、pickPhotoBtn）。
 */
public class SelectPicPopupWindow extends PopupWindow {

    private Button takePhotoBtn;
    private Button pickPhotoBtn;
    private Button cancelBtn;
    private View mMenuView;

    /**
     * @param itemsOnClick  拍照、相册按钮的点击监听
     * @param onlyTakePhoto true 时只允许拍照（隐藏“从相册选择”）
     */
    @SuppressLint("InflateParams")
    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, boolean onlyTakePhoto) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so the root's own layout_width and
        // layout_height are not applied; the setWidth and setHeight calls below decide the size.
        mMenuView = inflater.inflate(R.layout.pop_select_pic, null);
        takePhotoBtn = mMenuView.findViewById(R.id.takePhotoBtn);
        pickPhotoBtn = mMenuView.findViewById(R.id.pickPhotoBtn);
        cancelBtn = mMenuView.findViewById(R.id.cancelBtn);
        if (onlyTakePhoto) {
            pickPhotoBtn.setVisibility(View.GONE);
        }
        // 取消按钮关闭弹窗
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置按钮监听
        takePhotoBtn.setOnClickListener(itemsOnClick);
        pickPhotoBtn.setOnClickListener(itemsOnClick);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        this.setBackgroundDrawable(new ColorDrawable(0x0000));
        // 触屏位置在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both values are compared in mMenuView's coordinates, since the listener sits on
                // mMenuView. For example, if the menu starts at y = 900, a release at y = 400
                // dismisses the popup and one at y = 1000 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true for ACTION_DOWN is what makes the later ACTION_UP reach this
                // listener. Buttons still get their own touches first, because children see the
                // event before this listener does.
                return true;
            }
        });
    }
}

/*
 * Shows a popup menu of task actions whose eight button rows all report clicks to one listener
 * supplied by the caller. The constructor inflates the layout, wires the buttons, sizes the window
 * and installs a touch rule that closes the popup when a release lands above or left of the inner
 * panel. Callers then pass initVisibility a flag for each button, and rows flagged false are
 * hidden.
 */
package com.elrelix.ywmiss.os.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elrelix.ywmiss.os.R;

import java.util.Map;

/**
 * 任务菜单提示栏
 */
public class TaskMenuPopupWindow extends PopupWindow {

    private LinearLayout ll_btn_accept_task;// 接受任务
    private LinearLayout ll_btn_commit;// 提交任务
    private LinearLayout ll_btn_map;// 查看地图
    private LinearLayout ll_btn_add_records;// 添加工作记录
    private LinearLayout ll_btn_addBay;// 扩容机框
    private LinearLayout ll_btn_countermand;// 撤销任务
    private LinearLayout ll_commit_timeout_reason;// 超时原因

    private LinearLayout ll_btn_add_terminal;// 添加终端

    /**
     * Root of the inflated layout; the touch listener looks up the inner pop_layout panel from it
     * on every touch.
     */
    private View mMenuView;

    @SuppressLint("InflateParams")
    public TaskMenuPopupWindow(Context context, View.OnClickListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's size comes from the window width and height set
        // below, not from the layout root's own params.
        mMenuView = inflater.inflate(R.layout.layout_dialog_task_detail, null);
        ll_btn_accept_task = mMenuView.findViewById(R.id.ll_btn_accept_task);
        ll_btn_commit = mMenuView.findViewById(R.id.ll_btn_commit);
        ll_btn_map = mMenuView.findViewById(R.id.ll_btn_map);
        ll_btn_add_records = mMenuView.findViewById(R.id.ll_btn_add_records);
        ll_btn_addBay = mMenuView.findViewById(R.id.ll_btn_addBay);
        ll_btn_countermand = mMenuView.findViewById(R.id.ll_btn_countermand);
        ll_commit_timeout_reason = mMenuView.findViewById(R.id.ll_commit_timeout_reason);
        ll_btn_add_terminal = mMenuView.findViewById(R.id.ll_btn_add_terminal);

        // 设置按钮监听
        ll_btn_accept_task.setOnClickListener(listener);
        ll_btn_commit.setOnClickListener(listener);
        ll_btn_map.setOnClickListener(listener);
        ll_btn_add_records.setOnClickListener(listener);
        ll_btn_addBay.setOnClickListener(listener);
        ll_btn_countermand.setOnClickListener(listener);
        ll_commit_timeout_reason.setOnClickListener(listener);
        ll_btn_add_terminal.setOnClickListener(listener);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.TaskMenuPopupAnimation);

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x0000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The panel's top and left edges are read fresh on each touch and compared against
                // the touch position on the root view.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int left = mMenuView.findViewById(R.id.pop_layout).getLeft();
                int y = (int) event.getY();
                int x = (int) event.getX();
                // Only a release closes the popup. For example, with the panel top at 400, a
                // release at y 250 closes it, but a release at y 500 with x past the left edge
                // keeps it open. Touches right of or below the panel never close it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                    if (x < left) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root, whether or not it
                // closed the popup.
                return true;
            }
        });
    }

    /**
     * Each of the eight keys, spelled as the field names, must be present. A missing key yields
     * null, and comparing that with true unboxes it and throws NullPointerException. A false value
     * sets GONE, so the hidden row takes no space.
     */
    public void initVisibility(Map<String ,Boolean> map) {
        ll_btn_accept_task.setVisibility(map.get("ll_btn_accept_task")==true? View.VISIBLE:View.GONE);
        ll_btn_commit.setVisibility( map.get("ll_btn_commit")==true?View.VISIBLE:View.GONE);
        ll_btn_map.setVisibility( map.get("ll_btn_map")==true?View.VISIBLE:View.GONE);
        ll_btn_add_records.setVisibility( map.get("ll_btn_add_records")==true?View.VISIBLE:View.GONE);
        ll_btn_addBay.setVisibility( map.get("ll_btn_addBay")==true?View.VISIBLE:View.GONE);
        ll_btn_countermand.setVisibility( map.get("ll_btn_countermand")==true?View.VISIBLE:View.GONE);
        ll_commit_timeout_reason.setVisibility( map.get("ll_commit_timeout_reason")==true?View.VISIBLE:View.GONE);
        ll_btn_add_terminal.setVisibility(map.get("ll_btn_add_terminal") == true ? View.VISIBLE : View.GONE);


    }

}

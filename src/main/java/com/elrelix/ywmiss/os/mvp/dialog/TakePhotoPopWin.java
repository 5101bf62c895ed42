/*
 * Full-screen popup with an approval-opinions text, an agree button and a refuse button over a
 * translucent dark backdrop. The constructor inflates the layout, sends both button clicks to this
 * class's onClick, and sets a touch handler on the root that dismisses the popup on touches above
 * or below the pop_layout panel. After that it sets the content, the size and the animation.
 */
package com.elrelix.ywmiss.os.mvp.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;

public class TakePhotoPopWin extends PopupWindow implements View.OnClickListener {

    private View view;
    private TextView approval_opinions;
    private TextView agree;
    private TextView refuse;
    private Context mContext;

    public TakePhotoPopWin(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_approvallayout,null);
        approval_opinions = view.findViewById(R.id.approval_opinions);
        agree = view.findViewById(R.id.agree);
        refuse = view.findViewById(R.id.refuse);
        agree.setOnClickListener(this);
        refuse.setOnClickListener(this);
        setOutsideTouchable(true);
        // The touch y is compared with pop_layout's top and bottom. Releasing above the top
        // dismisses, and pressing below the bottom dismisses. With top 600, an ACTION_UP at y 200
        // dismisses and one at y 700 does not. getTop and getBottom are relative to pop_layout's
        // parent, so they line up with event.getY only when that parent is this root. Returning
        // true consumes every touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 获取滑动面板弹窗内容的相对坐标
                int top  = view.findViewById(R.id.pop_layout).getTop();
                int bottom = view.findViewById(R.id.pop_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) { // 如果点击位置在控件上方，销毁弹出框
                        dismiss();
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y > bottom) { // 如果点击位置在控件下方，销毁弹出框
                        dismiss();
                    }
                }
                return true;
            }});
        this.setContentView(view);

        //设置弹出窗体的宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x33000000));

        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }
}

/**
 * Stand-in for com.ywiot.widget.rapidfloatingactionbutton, a renamed copy of wangjiegulu
 * RapidFloatingActionButton that no registry serves: only the members this app calls
 * (StaffTaskFragment, StaffTaskListActivity), written from its callers.
 * The page root that holds the RapidFloatingActionButton (a direct child). Once the helper hands it
 * the content, it shows the content above the button over a dimmed frame; a tap on the frame closes it.
 */
package com.ywiot.widget.rapidfloatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RapidFloatingActionLayout extends RelativeLayout {

    private static final int FRAME_COLOR = 0x66000000;

    private View frameView;
    private View contentView;
    private RapidFloatingActionButton button;
    private boolean expanded;

    public RapidFloatingActionLayout(Context context) {
        super(context);
    }

    public RapidFloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 放入遮罩和菜单内容（菜单在按钮上方、右对齐），两者先隐藏 */
    void setContentView(View content, RapidFloatingActionButton button) {
        this.contentView = content;
        this.button = button;
        if (button.getId() == NO_ID) {
            button.setId(View.generateViewId());
        }

        frameView = new View(getContext());
        frameView.setBackgroundColor(FRAME_COLOR);
        frameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseContent();
            }
        });
        frameView.setVisibility(GONE);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutParams contentLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentLp.addRule(ABOVE, button.getId());
        contentLp.addRule(ALIGN_RIGHT, button.getId());
        content.setVisibility(GONE);
        addView(content, contentLp);

        button.bringToFront();
    }

    public void toggleContent() {
        if (expanded) {
            collapseContent();
        } else {
            expandContent();
        }
    }

    public void expandContent() {
        expanded = true;
        frameView.setVisibility(VISIBLE);
        contentView.setVisibility(VISIBLE);
        button.setExpanded(true);
    }

    public void collapseContent() {
        expanded = false;
        frameView.setVisibility(GONE);
        contentView.setVisibility(GONE);
        button.setExpanded(false);
    }
}

/*
 * Builds a bottom-menu button as a vertical, centered LinearLayout that inflates bottom_btn_view
 * into itself and exposes setters for its icon and label.
 */
package com.elrelix.ywmiss.os.show.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;

/**
 *
 * 底部菜单控件
 */
public class ButtomBtn extends LinearLayout {
    private ImageView iv;
    private TextView tv;

    /**
     * All three constructors end in init, so the children exist whichever one the inflater or code
     * uses.
     */
    public ButtomBtn(Context context) {
        super(context);
        init(context);
    }

    public ButtomBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtomBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER);
        // With attachToRoot set to true, the inflated children are added to this view and the
        // returned view is this, so the lookups below search its own subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_btn_view, this, true);
        iv = view.findViewById(R.id.iv);
        tv = view.findViewById(R.id.tv);
    }

    /**
     * Sets the icon from a resource id and the label text together; it requires the layout to
     * contain views with ids iv and tv.
     */
    public void setIvAndTv(int resource, String str) {
        iv.setImageResource(resource);
        tv.setText(str);
    }

    public void setTvColor(int c) {
        tv.setTextColor(c);
    }
}

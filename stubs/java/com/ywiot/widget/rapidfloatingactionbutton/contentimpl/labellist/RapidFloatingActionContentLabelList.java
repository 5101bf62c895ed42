/**
 * Stand-in for com.ywiot.widget.rapidfloatingactionbutton, a renamed copy of wangjiegulu
 * RapidFloatingActionButton that no registry serves: only the members this app calls
 * (StaffTaskFragment, StaffTaskListActivity), written from its callers.
 * The menu content: one row per RFACLabelItem (label on the left, round icon on the right), built in
 * code. A tap on the row or its label reports onRFACItemLabelClick, a tap on the icon
 * onRFACItemIconClick.
 */
package com.ywiot.widget.rapidfloatingactionbutton.contentimpl.labellist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ywiot.widget.rapidfloatingactionbutton.util.RFABTextUtil;

import java.util.ArrayList;
import java.util.List;

public class RapidFloatingActionContentLabelList extends LinearLayout {

    /** 图标圆的直径（dp） */
    private static final int ICON_CIRCLE_DP = 40;
    /** 图标在圆内的留白（dp） */
    private static final int ICON_PADDING_DP = 10;

    public interface OnRapidFloatingActionContentLabelListListener<T> {
        void onRFACItemLabelClick(int position, RFACLabelItem<T> item);

        void onRFACItemIconClick(int position, RFACLabelItem<T> item);
    }

    private OnRapidFloatingActionContentLabelListListener listener;
    private List<RFACLabelItem> items = new ArrayList<>();
    private int iconShadowRadius;
    private int iconShadowColor;
    private int iconShadowDy;

    public RapidFloatingActionContentLabelList(Context context) {
        this(context, null);
    }

    public RapidFloatingActionContentLabelList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
    }

    public void setOnRapidFloatingActionContentLabelListListener(OnRapidFloatingActionContentLabelListListener listener) {
        this.listener = listener;
    }

    public RapidFloatingActionContentLabelList setItems(List<RFACLabelItem> items) {
        this.items = items;
        refreshItems();
        return this;
    }

    public RapidFloatingActionContentLabelList setIconShadowRadius(int iconShadowRadius) {
        this.iconShadowRadius = iconShadowRadius;
        refreshItems();
        return this;
    }

    public RapidFloatingActionContentLabelList setIconShadowColor(int iconShadowColor) {
        this.iconShadowColor = iconShadowColor;
        refreshItems();
        return this;
    }

    public RapidFloatingActionContentLabelList setIconShadowDy(int iconShadowDy) {
        this.iconShadowDy = iconShadowDy;
        refreshItems();
        return this;
    }

    /** 按当前的条目和阴影设置重建所有行 */
    private void refreshItems() {
        removeAllViews();
        Context context = getContext();
        int gap = RFABTextUtil.dip2px(context, 8);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final RFACLabelItem item = items.get(i);

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(gap, gap / 2, 0, gap / 2);

            TextView label = new TextView(context);
            label.setText(item.getLabel());
            label.setTextColor(0xff333333);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setPadding(gap, gap / 2, gap, gap / 2);
            GradientDrawable labelBg = new GradientDrawable();
            labelBg.setColor(0xffffffff);
            labelBg.setCornerRadius(RFABTextUtil.dip2px(context, 4));
            label.setBackground(labelBg);
            LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labelLp.rightMargin = gap;
            row.addView(label, labelLp);

            ImageView icon = new ImageView(context);
            icon.setImageResource(item.getResId());
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setBackground(new IconBackground(item.getIconNormalColor(), item.getIconPressedColor(),
                    iconShadowRadius, iconShadowColor, iconShadowDy));
            int iconPadding = iconShadowRadius + RFABTextUtil.dip2px(context, ICON_PADDING_DP);
            icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding + iconShadowDy);
            int iconSize = RFABTextUtil.dip2px(context, ICON_CIRCLE_DP) + 2 * iconShadowRadius;
            row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize + iconShadowDy));

            OnClickListener labelClick = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRFACItemLabelClick(position, item);
                    }
                }
            };
            row.setOnClickListener(labelClick);
            label.setOnClickListener(labelClick);
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRFACItemIconClick(position, item);
                    }
                }
            });

            addView(row, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** 图标底下的圆：普通/按下两种颜色，带阴影 */
    private static class IconBackground extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int normalColor;
        private final int pressedColor;
        private final int shadowRadius;
        private final int shadowDy;
        private int alpha = 255;
        private boolean pressed;

        IconBackground(int normalColor, int pressedColor, int shadowRadius, int shadowColor, int shadowDy) {
            this.normalColor = normalColor;
            this.pressedColor = pressedColor;
            this.shadowRadius = shadowRadius;
            this.shadowDy = shadowDy;
            if (shadowRadius > 0) {
                paint.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            int color = pressed ? pressedColor : normalColor;
            paint.setColor(color);
            paint.setAlpha(Color.alpha(color) * alpha / 255);
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY() - shadowDy / 2f;
            float radius = Math.min(getBounds().width(), getBounds().height() - shadowDy) / 2f - shadowRadius;
            canvas.drawCircle(cx, cy, radius, paint);
        }

        @Override
        public boolean isStateful() {
            return true;
        }

        @Override
        protected boolean onStateChange(int[] state) {
            boolean nowPressed = false;
            for (int s : state) {
                if (s == android.R.attr.state_pressed) {
                    nowPressed = true;
                }
            }
            if (nowPressed == pressed) {
                return false;
            }
            pressed = nowPressed;
            invalidateSelf();
            return true;
        }

        @Override
        public void setAlpha(int alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

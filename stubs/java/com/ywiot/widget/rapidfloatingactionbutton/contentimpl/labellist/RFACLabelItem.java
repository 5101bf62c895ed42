/**
 * Stand-in for com.ywiot.widget.rapidfloatingactionbutton, a renamed copy of wangjiegulu
 * RapidFloatingActionButton that no registry serves: only the members this app calls
 * (StaffTaskFragment, StaffTaskListActivity), written from its callers.
 * One row of the label list: label text, icon resource, icon colours and a caller-owned wrapper.
 */
package com.ywiot.widget.rapidfloatingactionbutton.contentimpl.labellist;

public class RFACLabelItem<T> {

    private String label;
    private int resId;
    private int iconNormalColor;
    private int iconPressedColor;
    private T wrapper;

    public RFACLabelItem() {
    }

    public String getLabel() {
        return label;
    }

    public RFACLabelItem<T> setLabel(String label) {
        this.label = label;
        return this;
    }

    public int getResId() {
        return resId;
    }

    public RFACLabelItem<T> setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public int getIconNormalColor() {
        return iconNormalColor;
    }

    public RFACLabelItem<T> setIconNormalColor(int iconNormalColor) {
        this.iconNormalColor = iconNormalColor;
        return this;
    }

    public int getIconPressedColor() {
        return iconPressedColor;
    }

    public RFACLabelItem<T> setIconPressedColor(int iconPressedColor) {
        this.iconPressedColor = iconPressedColor;
        return this;
    }

    public T getWrapper() {
        return wrapper;
    }

    public RFACLabelItem<T> setWrapper(T wrapper) {
        this.wrapper = wrapper;
        return this;
    }
}

/*
 * Public mutable list entry; selected is the only field with a setter, while id and name are read
 * through getters or directly.
 */
package com.elrelix.ywmiss.os.mvp.entities;

/**
 * 审批人列表项
 */
public class PeopleListAppBean {
    public int id;
    public String name;
    public boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

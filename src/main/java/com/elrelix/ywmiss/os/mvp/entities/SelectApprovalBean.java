/*
 * Option filled by one constructor call. The fields stay public and mutable, and type has no
 * getter, so it is read directly.
 */
package com.elrelix.ywmiss.os.mvp.entities;

/**
 * 审批流程选择项
 */
public class SelectApprovalBean {
    public int drawable;
    public String name;
    public int type;

    public SelectApprovalBean(int drawable, String name, int type) {
        this.drawable = drawable;
        this.name = name;
        this.type = type;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }
}

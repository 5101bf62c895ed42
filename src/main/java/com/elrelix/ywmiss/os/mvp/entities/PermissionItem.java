/*
 * Pairs a role and a user permission code with three read, modify and delete flags, all fixed at
 * construction.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class PermissionItem {

    public int role;                // 0 1 2 8
    public int userPermission;      // 0 未申请 1 查看  2 审批 3 未分配
    public boolean isAllowRead;
    public boolean isAllowModify;
    public boolean isAllowDelete;

    /**
     * The three booleans are positional (read, modify, delete), so swapping two arguments sets the
     * wrong flag without any error.
     */
    public PermissionItem(int role, int userPermission, boolean allowRead, boolean allowModify, boolean allowDelete) {
        this.role = role;
        this.userPermission = userPermission;
        isAllowRead = allowRead;
        isAllowModify = allowModify;
        isAllowDelete = allowDelete;
    }
}

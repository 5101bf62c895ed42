/*
 * Plain holder for an approval decision on a task, filled once through the constructor; it has no
 * parcel support.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class TaskStatusApprovalBean {
    public int taskId;
    public String status;
    public String reason;

    /**
     * status           (string): 批准或者拒绝  = ['approved', 'refused'],
     * reason           (string): 拒绝理由  ,
     */

    public TaskStatusApprovalBean(int taskId, String status, String reason) {
        this.taskId = taskId;
        this.status = status;
        this.reason = reason;
    }
}

/*
 * Carries a success flag and an error message, both set by the only constructor.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class InitApprovalWeeklyTaskDataEvent {
    public boolean isSuccess;
    public String errMsg;

    public InitApprovalWeeklyTaskDataEvent(boolean isSuccess, String errMsg) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }
}

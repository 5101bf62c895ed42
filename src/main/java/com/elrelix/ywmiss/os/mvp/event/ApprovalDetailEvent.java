/*
 * Pairs a success flag with an error message, both set by its single constructor.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class ApprovalDetailEvent {
    public ApprovalDetailEvent(boolean isSuccess, String errMsg) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }

    public boolean isSuccess;
    public String errMsg;
}

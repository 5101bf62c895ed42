/*
 * Holds a success flag and an error message, both assigned by its only constructor.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class ApprovalSubstationEvent {
    public boolean isSuccess;
    public String errMsg;

    public ApprovalSubstationEvent(boolean isSuccess, String errMsg) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }
}

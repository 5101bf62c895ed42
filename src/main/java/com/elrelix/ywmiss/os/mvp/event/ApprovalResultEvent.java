/*
 * Pairs a success flag with a message text. The one constructor sets both fields.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class ApprovalResultEvent {
    public boolean isSuccess;
    public String msg;

    public ApprovalResultEvent(boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }
}

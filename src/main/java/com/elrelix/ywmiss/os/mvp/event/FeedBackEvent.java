/*
 * Carries a success flag and an error message. The one-argument constructor leaves errMsg null.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class FeedBackEvent {
    public FeedBackEvent(boolean isSuccess, String errMsg) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }

    public boolean isSuccess;
    public String errMsg;
    public FeedBackEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}

/*
 * Carries a success flag and an optional error message. The one-argument constructor leaves errMsg
 * null.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class InitProdectDisplayDataEvent {
    public boolean isSuccess;
    public String errMsg;

    public InitProdectDisplayDataEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public InitProdectDisplayDataEvent(boolean isSuccess, String errMsg) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }
}

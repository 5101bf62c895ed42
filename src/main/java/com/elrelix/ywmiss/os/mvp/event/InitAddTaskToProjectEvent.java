/*
 * Holds a success flag and optionally an error message. The one-argument constructor leaves errMsg
 * null.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class InitAddTaskToProjectEvent {
    public String errMsg;
    public boolean isSuccess;
    public InitAddTaskToProjectEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
    public InitAddTaskToProjectEvent(boolean isSuccess, String errMsg) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }

}

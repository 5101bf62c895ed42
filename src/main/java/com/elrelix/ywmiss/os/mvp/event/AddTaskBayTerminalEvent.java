/*
 * Carries a success flag and an optional error message. The one-argument constructor leaves errMsg
 * null.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class AddTaskBayTerminalEvent {
    public String errMsg;

    public boolean isSuccess;
    public AddTaskBayTerminalEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public AddTaskBayTerminalEvent(boolean isSuccess, String errMsg) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }
}

/*
 * Carries a success flag and an optional error message. Building with the flag alone leaves errMsg
 * null.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class InitAddTaskToDeptEvent {
    public String errMsg;
    public boolean isSuccess;
    public InitAddTaskToDeptEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public InitAddTaskToDeptEvent(boolean isSuccess, String errMsg) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }

}

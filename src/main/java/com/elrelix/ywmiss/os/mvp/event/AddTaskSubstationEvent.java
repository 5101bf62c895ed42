/*
 * Carries a success flag and optionally an error text. Building it with only the flag leaves
 * errMsg null.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class AddTaskSubstationEvent {
    public String errMsg;

    public boolean isSuccess;
    public AddTaskSubstationEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public AddTaskSubstationEvent(boolean isSuccess, String errMsg) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }
}

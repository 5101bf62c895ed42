/*
 * Shared base holding a success flag, error message and error code. Two subclasses here pass their
 * values up through super.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class BaseEvent {
    public boolean isSuccess;
    public String  errMsg;
    public String  errCode;

    public BaseEvent(boolean isSuccess, String errMsg, String errCode) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
        this.errCode = errCode;
    }

    /**
     * This form leaves errCode null, so readers should check for null before using it.
     */
    public BaseEvent(boolean isSuccess,String errMsg){
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }
}

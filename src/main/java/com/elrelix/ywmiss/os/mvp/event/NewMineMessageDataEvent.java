/*
 * Reports whether loading new message data succeeded, plus an error text.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class NewMineMessageDataEvent {
    public boolean isSuccess;
    public String errMsg;


    public NewMineMessageDataEvent(boolean isSuccess, String errMsg){
        this.isSuccess = isSuccess;
        this.errMsg   = errMsg;
    }
}

/*
 * Reports a PointAelection result as a boxed success flag and an optional message.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class PointAelectionEvent {
    public Boolean isSuccess;
    public String  msg;

    public PointAelectionEvent(Boolean isSuccess, String msg){
        this.isSuccess = isSuccess;
        this.msg       = msg;
    }

    /**
     * Leaves msg null.
     */
    public PointAelectionEvent(Boolean isSuccess){
        this.isSuccess = isSuccess;
    }
}

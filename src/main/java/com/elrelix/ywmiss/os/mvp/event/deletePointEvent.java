/*
 * Reports a point deletion result with a boxed success flag and error text.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class deletePointEvent {
    public Boolean isSussess = true;
    public String errMsg;

    public deletePointEvent(Boolean isSussess,String errMsg){
        this.isSussess = isSussess;
        this.errMsg = errMsg;
    }

}

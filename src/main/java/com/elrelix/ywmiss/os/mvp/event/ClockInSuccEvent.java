/*
 * Holds a boxed success flag and a message, both set by the only constructor.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class ClockInSuccEvent {

    public Boolean isSuccess;
    public String msg;

    public ClockInSuccEvent(Boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }
}

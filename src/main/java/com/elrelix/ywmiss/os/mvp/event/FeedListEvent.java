/*
 * Holds a boxed Boolean success flag and an optional message. The single-argument form leaves msg
 * null.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class FeedListEvent {
    public Boolean isSussess;
    public String  msg;

    public FeedListEvent(Boolean isSussess, String msg) {
        this.isSussess = isSussess;
        this.msg = msg;
    }
    public FeedListEvent(Boolean isSussess){
        this.isSussess = isSussess;
    }
}

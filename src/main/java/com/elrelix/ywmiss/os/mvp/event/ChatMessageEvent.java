/*
 * Holds a boxed Boolean success flag and an optional message. A null flag stays null, and the
 * single-argument constructor leaves msg null.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class ChatMessageEvent {
    public Boolean isSussess;
    public String  msg;

    public ChatMessageEvent(Boolean isSussess, String msg) {
        this.isSussess = isSussess;
        this.msg = msg;
    }
    public ChatMessageEvent(Boolean isSussess){
        this.isSussess = isSussess;
    }
}

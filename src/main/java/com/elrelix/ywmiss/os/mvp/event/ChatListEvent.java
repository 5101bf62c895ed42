/*
 * The success flag is a boxed Boolean, so a null passed in stays null and unboxing it in a
 * condition would throw. The one-argument form leaves msg null.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class ChatListEvent {
    public Boolean isSussess;
    public String  msg;

    public ChatListEvent(Boolean isSussess, String msg) {
        this.isSussess = isSussess;
        this.msg = msg;
    }
    public ChatListEvent(Boolean isSussess){
        this.isSussess = isSussess;
    }
}

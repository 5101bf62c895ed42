/*
 * Pairs a success flag with a message, both set by its one constructor.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class CardUploadResultEvent {

    public boolean isSuccess;
    public String msg;

    public CardUploadResultEvent(boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }
}

/*
 * Bundles two boolean outcome flags and a message text into one object set up by its single
 * constructor.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class CardReplaceDetailEvent {

    //业务处理返回
    public boolean isSuccess;
    //刷卡返回
    public boolean isOther;
    public String msg;

    public CardReplaceDetailEvent(boolean isSuccess, boolean isOther, String msg) {
        this.isSuccess = isSuccess;
        this.isOther = isOther;
        this.msg = msg;
    }
}

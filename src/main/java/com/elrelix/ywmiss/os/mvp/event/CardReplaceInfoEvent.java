/*
 * Carries a success flag, a second isOther flag and a data string, all three set at once by the
 * constructor.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class CardReplaceInfoEvent {

    public String data;

    public boolean isSuccess;
    public boolean isOther;

    public CardReplaceInfoEvent(boolean isSuccess, boolean isOther, String data) {
        this.isSuccess = isSuccess;
        this.isOther = isOther;
        this.data = data;
    }
}

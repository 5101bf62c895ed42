/*
 * Carries a success flag with either a BayDetail or an error message. Each constructor sets one of
 * the two and leaves the other null.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.BayDetail;

public class InitBayDetailEvent {
    public boolean isSuccess;

    public BayDetail bayDetail;
    public String errMsg;

    public InitBayDetailEvent(boolean isSuccess, BayDetail bayDetail) {
        this.isSuccess = isSuccess;
        this.bayDetail = bayDetail;
    }

    public InitBayDetailEvent(boolean isSuccess, String errMsg) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }
}

/*
 * Carries a success flag with either a DispatchDtailsBean or a message. The constructor chosen
 * decides which one is set, and the other remains null.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.DispatchDtailsBean;

public class DispatchEvent {

    public boolean isSuccess = false;
    public DispatchDtailsBean detailsBean;
    public String msg;

    public DispatchEvent(boolean isSuccess, DispatchDtailsBean detailsBean) {
        this.isSuccess = isSuccess;
        this.detailsBean = detailsBean;
    }
    public DispatchEvent(boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }
}

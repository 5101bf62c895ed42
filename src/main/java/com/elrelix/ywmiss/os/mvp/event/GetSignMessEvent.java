/*
 * Carries a success flag with either a PunchInPersonnelMessageBean or a message text. Each
 * constructor fills one of the two, so the other stays null and readers must pick by which
 * constructor was used.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.PunchInPersonnelMessageBean;

public class GetSignMessEvent {
    public PunchInPersonnelMessageBean personnelMessageBean;
    public boolean isSuccess;
    public String msg;

    public GetSignMessEvent(boolean isSuccess, PunchInPersonnelMessageBean personnelMessageBean) {
        this.isSuccess = isSuccess;
        this.personnelMessageBean = personnelMessageBean;
    }

    public GetSignMessEvent(boolean isSuccess,String msg){
        this.isSuccess = isSuccess;
        this.msg = msg;
    }
}

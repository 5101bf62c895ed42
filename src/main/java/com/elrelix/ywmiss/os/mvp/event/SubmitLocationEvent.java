/*
 * Carries two flags: whether the location fix succeeded, and isSubmit.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class SubmitLocationEvent {
    public boolean getLocationIsSuccess;//当前定位是否成功
    public boolean isSubmit;

    public SubmitLocationEvent(boolean getLocationIsSuccess,boolean isSubmit){
        this.getLocationIsSuccess = getLocationIsSuccess;
        this.isSubmit = isSubmit;
    }

}

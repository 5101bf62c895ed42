/*
 * Carries only an upload success flag, which is read-only through isSuccess().
 */
package com.elrelix.ywmiss.os.mvp.event;

public class PartnerUploadEvent {
    private boolean isSuccess;

    public PartnerUploadEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}

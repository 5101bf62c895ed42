/*
 * Reports whether a notified-status change succeeded, carrying an error text alongside the flag.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class ModificationTasNotifiedStatusEvent {

    public boolean isSuccess;
    public String  error;

    public ModificationTasNotifiedStatusEvent(boolean isSuccess, String error){
        this.isSuccess = isSuccess;
        this.error     = error;
    }
}

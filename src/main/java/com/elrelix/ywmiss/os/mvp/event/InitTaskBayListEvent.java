/*
 * Uses success and error as its field names. The constructor without a message leaves error null.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class InitTaskBayListEvent {
    public boolean success;
    public String error;

    public InitTaskBayListEvent(boolean success) {
        this.success = success;
    }

    public InitTaskBayListEvent(boolean success, String error) {
        this.success = success;
        this.error = error;
    }
}

/*
 * Holds a success flag and an optional error text, named success and error. The one-argument form
 * leaves error null.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class InitTaskBayTerminalListEvent {
    public boolean success;
    public String error;

    public InitTaskBayTerminalListEvent(boolean success) {
        this.success = success;
    }

    public InitTaskBayTerminalListEvent(boolean success, String error) {
        this.success = success;
        this.error = error;
    }
}

/*
 * Holds just a success flag, assigned by the constructor.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class EditTerminalEvent {
    public boolean isSuccess;
    public EditTerminalEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}

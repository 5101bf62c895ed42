/*
 * Carries only a success flag, set once by its constructor.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class EditBayEvent {
    public boolean isSuccess;

    public EditBayEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}

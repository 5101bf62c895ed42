/*
 * Reports whether submitting a procedure flow succeeded, with an optional message.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class ProcedureFlowSubmitEvent {
    public boolean isSuccess;
    public String msg;

    /**
     * Leaves msg null.
     */
    public ProcedureFlowSubmitEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public ProcedureFlowSubmitEvent(boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }
}

/*
 * Reports whether loading procedure flow info succeeded, with an optional message.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class ProcedureFlowInfoEvent {
    public boolean isSuccess;
    public String msg;

    /**
     * Leaves msg null.
     */
    public ProcedureFlowInfoEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public ProcedureFlowInfoEvent(boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }


}

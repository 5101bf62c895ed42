/*
 * Uses the field names success and error instead of isSuccess and errMsg. The one-argument form
 * leaves error null.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class InitPatrolTerminalRecordListEvent {
    public boolean success;
    public String error;

    public InitPatrolTerminalRecordListEvent(boolean success) {
        this.success = success;
    }

    public InitPatrolTerminalRecordListEvent(boolean success, String error) {
        this.success = success;
        this.error = error;
    }
}

/*
 * Carries the result of initialising a terminal detail in the FAN case: a success flag plus either
 * the detail or an error text.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.TerminalDetail;

/**
 * 通知有FAN初始化端子牌
 */

public class InitTerminalFANDetailEvent {
    public boolean isSuccess;
    public TerminalDetail terminalDetail;
    public String errMsg;

    public InitTerminalFANDetailEvent(boolean isSuccess, TerminalDetail terminalDetail) {
        this.isSuccess = isSuccess;
        this.terminalDetail = terminalDetail;
    }

    /**
     * Failure form; terminalDetail stays null.
     */
    public InitTerminalFANDetailEvent(boolean isSuccess, String errMsg) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }
}

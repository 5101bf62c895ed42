/*
 * Carries the result of initialising a terminal detail as a success flag plus either the detail or
 * an error message.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.TerminalDetail;

/**
 * 通知初始化端子牌
 */

public class InitTerminalDetailEvent {
    public boolean isSuccess;
    public TerminalDetail terminalDetail;
    public String errMsg;

    public InitTerminalDetailEvent(boolean isSuccess, TerminalDetail terminalDetail) {
        this.isSuccess = isSuccess;
        this.terminalDetail = terminalDetail;
    }

    /**
     * Failure form; terminalDetail stays null here.
     */
    public InitTerminalDetailEvent(boolean isSuccess, String errMsg) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }
}

/*
 * Carries no data; its type alone is the signal.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class InitTradeDataEvent {
    public InitTradeDataEvent(){
    }
}

/*
 * Callbacks for polling results: notify a count of new tasks, or a text message.
 */
package com.elrelix.ywmiss.os.mvp.commonInterface;

/**
 * 轮询任务的通知回调
 */
public interface PollinTaskCallBack {
    /**
     * @param num 新任务数量
     */
    void sendNumNotification(int num);

    void sendMsgNotification(String msg);
}

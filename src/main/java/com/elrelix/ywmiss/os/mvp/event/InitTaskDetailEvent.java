/*
 * Carries a success flag with either a TaskDetail or an error message. Each constructor sets one
 * of the two and leaves the other null.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;

/**
 * 初始化新增任务请求
 */

public class InitTaskDetailEvent {
    public boolean isSuccess;

    public TaskDetail taskDetail;
    public String errMsg;

    public InitTaskDetailEvent(boolean isSuccess, TaskDetail taskDetail) {
        this.isSuccess = isSuccess;
        this.taskDetail = taskDetail;
    }

    public InitTaskDetailEvent(boolean isSuccess, String errMsg) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }
}

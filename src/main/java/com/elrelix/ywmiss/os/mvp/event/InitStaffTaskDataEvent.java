/*
 * Adds nothing to BaseEvent and only forwards its arguments. The two-argument constructor leaves
 * errCode null.
 */
package com.elrelix.ywmiss.os.mvp.event;

/**
 * 初始化获取任务主页-任务面板-任务数据事件
 */

public class InitStaffTaskDataEvent extends BaseEvent{

    public InitStaffTaskDataEvent(boolean isSuccess, String errMsg, String errCode) {
        super(isSuccess, errMsg, errCode);
    }

    public InitStaffTaskDataEvent(boolean isSuccess, String errMsg){
        super(isSuccess, errMsg);
    }


}

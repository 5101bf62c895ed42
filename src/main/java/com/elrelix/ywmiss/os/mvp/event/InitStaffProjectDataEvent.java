/*
 * Adds no fields to BaseEvent. Both constructors forward to the matching super constructor, so the
 * two-argument form leaves errCode null.
 */
package com.elrelix.ywmiss.os.mvp.event;

/**
 *  任务主页-项目-获取项目数据事件
 */

public class InitStaffProjectDataEvent extends BaseEvent{


    public InitStaffProjectDataEvent(boolean isSuccess, String errMsg, String errCode) {
        super(isSuccess, errMsg, errCode);
    }

    public InitStaffProjectDataEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}

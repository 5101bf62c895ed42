/*
 * Carries a success flag and a RepairRecordInfo, both set by the single constructor. It has no
 * message field, so a failure carries no explanation.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.RepairRecordInfo;

/**
 * 初始化获取任务主页-记录管理面板数据事件
 */

public class InitStaffTaskRecordDataEvent {
    public boolean isSuccess;
    public RepairRecordInfo repairRecordInfo;

    public InitStaffTaskRecordDataEvent(boolean isSuccess, RepairRecordInfo repairRecordInfo) {
        this.isSuccess = isSuccess;
        this.repairRecordInfo = repairRecordInfo;
    }
}

/*
 * Holds a task's details as public fields, with staffing and terminal entries kept as lists of two
 * nested types. It has no methods beyond the nested constructors and is not Parcelable.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import java.util.List;

/**
 * description: 添加任务信息内容
 */
public class AddTaskDetailsBean {

    /**
     * taskName : 任务名称1
     * taskType : Unplanned_Task
     * projectId : 1
     * projectName : 检修0001
     * substationInfo : 昭关变电站
     * opsUserId : 5
     * bayInfo : 220kv 峰锦,220kv 太祝
     * remark : xxxxxx
     * troubleDesc : 故障说明
     * planBeginTime : 2018-12-05 11:01:00
     * planEndTime : 2018-12-05 12:01:00
     */

    public int taskId;
    public String taskName;
    public String taskType;
    public int projectId;
    public String projectName;
    public String projectNumber;
    public String substationCode;
    public int opsUserId;
    public String opsName;
    public String opsPhone;
    public String bayInfo;
    public String remark;
    public String contactName;
    public String contactPhone;
    public String troubleDesc;
    public String troublePicsUrl;
    public String planBeginTime;
    public String planEndTime;
    public List<planStaffing> planStaffingView;
    public String deptCode;
    public String areaInfo;
    public List<terminalList> terminalListView;
    public String car1;
    public String car2;
    public String car3;
    public String car4;
    public String car5;

    /**
     * A non-static inner class, so each instance needs an enclosing AddTaskDetailsBean and is
     * created as outer.new planStaffing(id, name, phone).
     */
    public class planStaffing {

        public int id;
        public String name;
        public String phone;

        public planStaffing(int id, String name, String phone) {
            this.id = id;
            this.name = name;
            this.phone = phone;
        }
    }

    /**
     * Also a non-static inner class, built the same way as planStaffing; it holds only a code and
     * a phone.
     */
    public class terminalList {
        /**
         * 220kv 峰锦,110kv 太祝
         */

        public String code;
        public String phone;

        public terminalList(String code, String phone) {
            this.code = code;
            this.phone = phone;
        }
    }
}

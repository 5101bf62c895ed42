/*
 * Plain holder for a leave request: begin and end time strings, a reason and an int holiday type,
 * all set by the constructor.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class LeaveApprovalBean {

    public String beginTime;
    public String endTime;
    public String reason;
    public int holidayType;

    public LeaveApprovalBean(String beginTime, String endTime, String reason, int holidayType) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.reason = reason;
        this.holidayType = holidayType;
    }
}

/*
 * Data for the punch-in screen, held in public fields with matching getters and no setters, so
 * values are assigned to the fields directly.
 */
package com.elrelix.ywmiss.os.mvp.entities;

/**
 * 打卡页面人员信息（打卡点、打卡范围、任务信息、打卡时间）
 */
public class PunchInPersonnelMessageBean {
    public int taskId;    //任务id，0为无任务
    /**
     * Boxed Double, unlike distance, so it can be null; unboxing a null into a double throws
     * NullPointerException. The same applies to longitude and its getter.
     */
    public Double latitude;    //打卡点纬度
    public Double longitude;    //打卡点经度
    /**
     * Primitive, so a value that is never set reads as 0 rather than null.
     */
    public double distance;    //打卡范围(米)
    public int flag;    //1上班打卡 2下班打卡
    public String name;
    public String department;
    public String signInTime;    //上班打卡时间
    public String signOutTime;    //下班打卡时间
    public boolean taskFlag;
    public String taskName;
    public String taskAddress;

    public int getTaskId() {
        return taskId;
    }

    public Double getlatitude() {
        return latitude;
    }

    public Double getlongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public String getDepartment() {
        return department;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public String getSignOutTime() {
        return signOutTime;
    }

    public boolean getTaskFlag() {
        return taskFlag;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskAddress() {
        return taskAddress;
    }
}

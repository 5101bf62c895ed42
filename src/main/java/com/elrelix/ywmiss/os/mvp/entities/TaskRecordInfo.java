/*
 * Carries one work record of a task, with its crew, description, before and after photo urls and
 * repair date, across a Parcel. A record is either built by the ten-argument constructor for
 * sending or rebuilt from a parcel, and both parcel methods walk the twelve fields in the same
 * order.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskRecordInfo implements Parcelable {
    public int id;
    public int taskId;
    public String attendance;  //工作内容
    public String staffing;  //施工人员，内部
    public String outsiders; //施工人员，外协
    public String description; //描述
    public String beforePicsUrl;  //施工前照片url
    public String afterPicsUrl;  //施工后照片url
    public String repairTime; //维修时间，YYYY-MM-DD
    public String createdTime;
    public String updatedTime;
    public String remark;


    /**
     * Reads in writeToParcel's order, with staffing before outsiders; the createdTime and
     * updatedTime slots come back as whatever the sender held, possibly null.
     */
    protected TaskRecordInfo(Parcel in) {
        id = in.readInt();
        taskId = in.readInt();
        attendance = in.readString();
        staffing = in.readString();
        outsiders = in.readString();
        description = in.readString();
        beforePicsUrl = in.readString();
        afterPicsUrl = in.readString();
        repairTime = in.readString();
        createdTime = in.readString();
        updatedTime = in.readString();
        remark = in.readString();
    }

    /**
     * Takes outsiders before staffing, the reverse of the field and parcel order, so arguments
     * must be passed in this constructor's order; createdTime and updatedTime are not set here and
     * stay null.
     */
    public TaskRecordInfo(int id, int taskId, String attendance, String outsiders, String staffing,
                          String description, String beforePicsUrl, String afterPicsUrl,
                          String repairTime, String remark) {
        this.id = id;
        this.taskId = taskId;
        this.attendance = attendance;
        this.outsiders = outsiders;
        this.staffing = staffing;
        this.description = description;
        this.beforePicsUrl = beforePicsUrl;
        this.afterPicsUrl = afterPicsUrl;
        this.repairTime = repairTime;
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the Parcel constructor's; strings may be null, which
        // Parcel.writeString records and readString returns as null.
        dest.writeInt(id);
        dest.writeInt(taskId);
        dest.writeString(attendance);
        dest.writeString(staffing);
        dest.writeString(outsiders);
        dest.writeString(description);
        dest.writeString(beforePicsUrl);
        dest.writeString(afterPicsUrl);
        dest.writeString(repairTime);
        dest.writeString(createdTime);
        dest.writeString(updatedTime);
        dest.writeString(remark);
    }

    public static final Creator<TaskRecordInfo> CREATOR = new Creator<TaskRecordInfo>() {
        @Override
        public TaskRecordInfo createFromParcel(Parcel source) {
            return new TaskRecordInfo(source);
        }

        @Override
        public TaskRecordInfo[] newArray(int size) {
            return new TaskRecordInfo[size];
        }
    };
}

/*
 * Holds the fields of one task as plain public fields and moves them between Android components as
 * a Parcelable. The no-argument constructor starts the three list fields empty. The Parcel
 * constructor rebuilds every field by reading the parcel in exactly the order writeToParcel wrote
 * it. CREATOR is the hook the platform uses to call that constructor, for single objects and for
 * arrays. Adding, removing or reordering a field means changing the Parcel constructor and
 * writeToParcel together, or every later field is read from the wrong position.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增任务  执行
 */

public class AddTask implements Parcelable {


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
     * taskStatus:Request
     */

    public int taskId;
    public int projectId;
    public String projectName;
    public String projectNumber;
    public String taskName;
    public String troubleDesc;
    public String troublePicsUrl;
    public String contactName;
    public String contactPhone;
    public int opsUserId;
    public String opsName;
    public String opsPhone;
    public String remark;
    public String taskType;
    public String substationCode;
    public String planBeginTime;
    public String planEndTime;
    public List<Integer> planStaffing;
    public String deptCode;
    public String areaInfo;
    public String bayInfo;
    public List<String> terminalList;
    public List<StatffPersonBean> staffList;
    public String car1;
    public String car2;
    public String car3;
    public String car4;
    public String car5;
    public String staffbuffer;
    public String status;
    public String reason;


    /**
     * Starts the three lists empty so code filling a new task can add to them without null checks;
     * all other fields keep Java defaults, 0 for the ints and null for the strings.
     */
    public AddTask() {
        planStaffing = new ArrayList<>();
        terminalList = new ArrayList<>();
        staffList = new ArrayList<>();
    }

    protected AddTask(Parcel in) {
        taskId = in.readInt();
        projectId = in.readInt();
        projectName = in.readString();
        projectNumber = in.readString();
        taskName = in.readString();
        troubleDesc = in.readString();
        troublePicsUrl = in.readString();
        contactName = in.readString();
        contactPhone = in.readString();
        opsUserId = in.readInt();
        opsName = in.readString();
        opsPhone = in.readString();
        remark = in.readString();
        taskType = in.readString();
        substationCode = in.readString();
        planBeginTime = in.readString();
        planEndTime = in.readString();
        // readList appends into a list that already exists rather than creating one, so a fresh
        // ArrayList is made first; Integer's class loader is passed for reading the elements back.
        planStaffing = new ArrayList<>();
        in.readList(planStaffing, Integer.class.getClassLoader());
        deptCode = in.readString();
        areaInfo = in.readString();
        bayInfo = in.readString();
        // Unlike planStaffing, these two lists are created by the parcel itself, each matching the
        // typed write used for it in writeToParcel; staffList elements are rebuilt one by one
        // through StatffPersonBean.CREATOR.
        terminalList = in.createStringArrayList();
        staffList = in.createTypedArrayList(StatffPersonBean.CREATOR);
        car1 = in.readString();
        car2 = in.readString();
        car3 = in.readString();
        car4 = in.readString();
        car5 = in.readString();
        staffbuffer = in.readString();
        status = in.readString();
        reason = in.readString();
    }

    public static final Creator<AddTask> CREATOR = new Creator<AddTask>() {
        @Override
        public AddTask createFromParcel(Parcel in) {
            return new AddTask(in);
        }

        @Override
        public AddTask[] newArray(int size) {
            return new AddTask[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeInt(projectId);
        dest.writeString(projectName);
        dest.writeString(projectNumber);
        dest.writeString(taskName);
        dest.writeString(troubleDesc);
        dest.writeString(troublePicsUrl);
        dest.writeString(contactName);
        dest.writeString(contactPhone);
        dest.writeInt(opsUserId);
        dest.writeString(opsName);
        dest.writeString(opsPhone);
        dest.writeString(remark);
        dest.writeString(taskType);
        dest.writeString(substationCode);
        dest.writeString(planBeginTime);
        dest.writeString(planEndTime);
        dest.writeList(planStaffing);
        dest.writeString(deptCode);
        dest.writeString(areaInfo);
        dest.writeString(bayInfo);
        dest.writeStringList(terminalList);
        dest.writeTypedList(staffList);
        dest.writeString(car1);
        dest.writeString(car2);
        dest.writeString(car3);
        dest.writeString(car4);
        dest.writeString(car5);
        dest.writeString(staffbuffer);
        dest.writeString(status);
        dest.writeString(reason);
    }
}

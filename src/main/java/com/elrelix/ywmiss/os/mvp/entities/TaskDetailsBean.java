/*
 * Holds one pending process step, with its ids, step handler and creator data, plus an optional
 * nested task detail. Only the eleven top-level fields from processId to typeId travel through a
 * Parcel, as ints and strings in a fixed order that the Parcel constructor repeats. A parcelled
 * copy therefore comes back with detail null.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskDetailsBean implements Parcelable {
    public int processId; //, int | 待处理任务id
    public String name; //, string | 待处理任务名称
    public int stepId; //, int | 待处理任务步骤id
    public int createdUserId; //, int | 待处理任务创建者id
    public int stepUserId; //, int | 当前步骤处理人id
    public String stepUserName;//，姓名
    public String step;
    public String stepStatus;
    public String createdUser;
    public String createdDate;
    public String typeId;

    // Not written to the parcel
    public TaskDetail detail;

    /**
     * Inside this class the name TaskDetail means this inner class, not the top-level TaskDetail
     * of the same package. Because it is non-static, each instance needs an enclosing
     * TaskDetailsBean.
     */
    public class TaskDetail {
        public int taskId;
        public int userId;
        public String status;
        public String taskName;
        public String staffing;
        public String planDate;
        public String reason;
        public String opsUserName;
    }

    /**
     * Reads in writeToParcel order. stepId, createdUserId and stepUserId are three consecutive
     * ints, so swapping any two would still read without error but yield wrong values.
     */
    protected TaskDetailsBean(Parcel in) {
        processId = in.readInt();
        name = in.readString();
        stepId = in.readInt();
        createdUserId = in.readInt();
        stepUserId = in.readInt();
        stepUserName = in.readString();
        step = in.readString();
        stepStatus = in.readString();
        createdUser = in.readString();
        createdDate = in.readString();
        typeId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(processId);
        dest.writeString(name);
        dest.writeInt(stepId);
        dest.writeInt(createdUserId);
        dest.writeInt(stepUserId);
        dest.writeString(stepUserName);
        dest.writeString(step);
        dest.writeString(stepStatus);
        dest.writeString(createdUser);
        dest.writeString(createdDate);
        dest.writeString(typeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskDetailsBean> CREATOR = new Creator<TaskDetailsBean>() {
        @Override
        public TaskDetailsBean createFromParcel(Parcel in) {
            return new TaskDetailsBean(in);
        }

        @Override
        public TaskDetailsBean[] newArray(int size) {
            return new TaskDetailsBean[size];
        }
    };
}

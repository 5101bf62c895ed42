/*
 * Carries a task id with a description and a plan end date string, built either by the constructor
 * or rebuilt from a Parcel. Both parcel methods handle the three values as an int, a string and a
 * string, in that order. The date is passed through as text and never parsed here.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskTimeOutBean implements Parcelable {
    public int taskId;
    public String description; //描述
    public String planEndDate;

    public TaskTimeOutBean(int taskId, String description, String planEndDate) {
        this.taskId = taskId;
        this.description = description;
        this.planEndDate = planEndDate;
    }

    protected TaskTimeOutBean(Parcel in) {
        taskId = in.readInt();
        description = in.readString();
        planEndDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeString(description);
        dest.writeString(planEndDate);
    }

    public static final Creator<TaskTimeOutBean> CREATOR = new Creator<TaskTimeOutBean>() {
        @Override
        public TaskTimeOutBean createFromParcel(Parcel source) {
            return new TaskTimeOutBean(source);
        }

        @Override
        public TaskTimeOutBean[] newArray(int size) {
            return new TaskTimeOutBean[size];
        }
    };
}

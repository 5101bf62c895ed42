/*
 * Summarizes one approval list entry and passes it through a Parcel. Its two Boolean fields are
 * stored as one byte each with three states, so a null value survives the trip; all other fields
 * are ints or strings. The read and write sides follow the same field order, which differs from
 * the declaration order, with opsName right after contactName.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ApprovalBean implements Parcelable {

    /**
     * id : 1
     * taskType : Planned_Task
     * timeOut : false
     * taskName : 任务名称1
     * projectNumber : jiancha0001
     * substationName : 昭关变电站
     * taskStatus : Request
     * createdTime : 2018-12-05 10:54:52
     * planEndTime : 2018-12-05 12:01:00
     * notified : false
     */

    public int id;
    public String taskType;
    public Boolean timeOut;
    public String taskName;
    public String projectNumber;
    public String substationName;
    public String contactName;
    public String taskStatus;
    public String createdTime;
    public String planEndTime;
    public String createrUser;
    public String opsName;
    public Boolean notified;

    protected ApprovalBean(Parcel in) {
        id = in.readInt();
        taskType = in.readString();
        // Decodes the byte written by writeToParcel: 0 gives null, 1 gives true, and any other
        // value, 2 being the one written, gives false.
        byte tmpTimeOut = in.readByte();
        timeOut = tmpTimeOut == 0 ? null : tmpTimeOut == 1;
        taskName = in.readString();
        projectNumber = in.readString();
        substationName = in.readString();
        contactName = in.readString();
        opsName = in.readString();
        taskStatus = in.readString();
        createdTime = in.readString();
        planEndTime = in.readString();
        createrUser = in.readString();
        byte tmpNotified = in.readByte();
        notified = tmpNotified == 0 ? null : tmpNotified == 1;
    }

    public static final Creator<ApprovalBean> CREATOR = new Creator<ApprovalBean>() {
        @Override
        public ApprovalBean createFromParcel(Parcel in) {
            return new ApprovalBean(in);
        }

        @Override
        public ApprovalBean[] newArray(int size) {
            return new ApprovalBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(taskType);
        // Encodes the Boolean as 0 for null, 1 for true and 2 for false; for example timeOut =
        // false writes 2, which reads back as false because 2 is neither 0 nor 1.
        dest.writeByte((byte) (timeOut == null ? 0 : timeOut ? 1 : 2));
        dest.writeString(taskName);
        dest.writeString(projectNumber);
        dest.writeString(substationName);
        dest.writeString(contactName);
        dest.writeString(opsName);
        dest.writeString(taskStatus);
        dest.writeString(createdTime);
        dest.writeString(planEndTime);
        dest.writeString(createrUser);
        // Same three-state encoding as timeOut, written last to match the final read in the Parcel
        // constructor.
        dest.writeByte((byte) (notified == null ? 0 : notified ? 1 : 2));
    }
}

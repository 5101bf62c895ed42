/*
 * Carries one repair record for a task between Android components as a Parcelable. writeToParcel
 * flattens it as two ints, then nine strings, then the rejection flag as one byte. The Parcel
 * constructor, reached through CREATOR, reads back exactly that sequence.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RepairRecordInfo implements Parcelable {
    public int id;
    public int taskId;
    public String attendance;
    public String outsiders;
    public String description;
    public String beforePicsUrl;
    public String afterPicsUrl;
    public String repairTime;
    public String createdTime;
    public String updatedTime;
    public String remark;
    public boolean hasRejected;
    public List<StatffPersonBean> staffingInfo; //施工人员，不写入parcel

    /**
     * Reads fields in the same order and types that writeToParcel wrote them. Moving, adding or
     * removing a line on one side but not the other shifts every later read onto the wrong value.
     */
    protected RepairRecordInfo(Parcel in) {
        id = in.readInt();
        taskId = in.readInt();
        attendance = in.readString();
        outsiders = in.readString();
        description = in.readString();
        beforePicsUrl = in.readString();
        afterPicsUrl = in.readString();
        repairTime = in.readString();
        createdTime = in.readString();
        updatedTime = in.readString();
        remark = in.readString();
        // Any nonzero byte reads as true, so the 1 or 0 written below comes back as true or false.
        hasRejected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(taskId);
        dest.writeString(attendance);
        dest.writeString(outsiders);
        dest.writeString(description);
        dest.writeString(beforePicsUrl);
        dest.writeString(afterPicsUrl);
        dest.writeString(repairTime);
        dest.writeString(createdTime);
        dest.writeString(updatedTime);
        dest.writeString(remark);
        dest.writeByte((byte) (hasRejected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RepairRecordInfo> CREATOR = new Creator<RepairRecordInfo>() {
        @Override
        public RepairRecordInfo createFromParcel(Parcel in) {
            return new RepairRecordInfo(in);
        }

        @Override
        public RepairRecordInfo[] newArray(int size) {
            return new RepairRecordInfo[size];
        }
    };
}

/*
 * Holds the full record of one task so it can be shown, logged and passed between Android
 * components. The record runs from project and contact data through operator, substation, planned
 * times and vehicle fields to a list of terminal bays. writeToParcel flattens it into a Parcel as
 * a fixed sequence of ints, strings and two flag bytes, with the typed bay list last. The Parcel
 * constructor, reached through CREATOR, reads the same sequence back. The two sides must stay in
 * step: any field added to one must be added to the other at the same position.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TaskDetail implements Parcelable {
    public int id;
    public String clientUserName;
    public String projectName;
    public String projectNumber;
    public String taskName;
    public String troubleDesc;
    public String beforePicsUrl;
    public String troublePicsUrl;
    public String contactName;
    public String contactPhone;
    public int opsUserId;
    public String opsName;
    public String opsPhone;
    public String repairDesc;
    public String afterPicsUrl;
    public String repairReport;
    public String createdTime;
    public String updatedTime;
    public String remark;
    public String taskStatus;
    public String taskType;
    public int substationId;
    public String substationName;
    public boolean hasRejected;
    public String stationMasterName;
    public String stationMasterPhone;
    public String hotline;
    public String planBeginTime;
    public String planEndTime;
    public boolean timeOut;
    public String planStaffing;
    public String substationCode;
    public String areaInfo;
    public String bayInfo;
    public String taskAddress;
    public String car1;
    public String car2;
    public String car3;
    public String car4;
    public String car5;
    /**
     * Parcelled last with writeTypedList, so each element is written by its own writeToParcel and
     * rebuilt through AddTaskBayTerminal.CREATOR.
     */
    public List<AddTaskBayTerminal> terminalBayList;

    /**
     * Builds a one-line debug string of the scalar fields up to substationCode. The later address,
     * bay, vehicle and list fields are not included.
     */
    @Override
    public String toString() {
        return "TaskDetail{" +
                "id=" + id +
                ", clientUserName='" + clientUserName + '\'' +
                ", projectName='" + projectName + '\'' +
                ", projectNumber='" + projectNumber + '\'' +
                ", taskName='" + taskName + '\'' +
                ", troubleDesc='" + troubleDesc + '\'' +
                ", beforePicsUrl='" + beforePicsUrl + '\'' +
                ", troublePicsUrl='" + troublePicsUrl + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", opsUserId=" + opsUserId +
                ", opsName='" + opsName + '\'' +
                ", opsPhone='" + opsPhone + '\'' +
                ", repairDesc='" + repairDesc + '\'' +
                ", afterPicsUrl='" + afterPicsUrl + '\'' +
                ", repairReport='" + repairReport + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", updatedTime='" + updatedTime + '\'' +
                ", remark='" + remark + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", taskType='" + taskType + '\'' +
                ", substationId=" + substationId +
                ", substationName='" + substationName + '\'' +
                ", hasRejected=" + hasRejected +
                ", stationMasterName='" + stationMasterName + '\'' +
                ", stationMasterPhone='" + stationMasterPhone + '\'' +
                ", hotline='" + hotline + '\'' +
                ", planBeginTime='" + planBeginTime + '\'' +
                ", planEndTime='" + planEndTime + '\'' +
                ", timeOut=" + timeOut +
                ", planStaffing='" + planStaffing + '\'' +
                ", substationCode='" + substationCode + '\'' +
                '}';
    }

    /**
     * Public no-argument constructor that leaves every field at its Java default (0, false or
     * null), so callers can then fill fields one by one.
     */
    public TaskDetail() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Three ints (id, opsUserId,
     * substationId) and two flag bytes sit between the strings, so a mismatch at any one step
     * shifts every later field onto the wrong bytes.
     */
    protected TaskDetail(Parcel in) {
        id = in.readInt();
        clientUserName = in.readString();
        projectName = in.readString();
        projectNumber = in.readString();
        taskName = in.readString();
        troubleDesc = in.readString();
        beforePicsUrl = in.readString();
        troublePicsUrl = in.readString();
        contactName = in.readString();
        contactPhone = in.readString();
        opsUserId = in.readInt();
        opsName = in.readString();
        opsPhone = in.readString();
        repairDesc = in.readString();
        afterPicsUrl = in.readString();
        repairReport = in.readString();
        createdTime = in.readString();
        updatedTime = in.readString();
        remark = in.readString();
        taskStatus = in.readString();
        taskType = in.readString();
        substationId = in.readInt();
        substationName = in.readString();
        // A nonzero byte means true; writeToParcel only writes 1 or 0.
        hasRejected = in.readByte() != 0;
        stationMasterName = in.readString();
        stationMasterPhone = in.readString();
        hotline = in.readString();
        planBeginTime = in.readString();
        planEndTime = in.readString();
        // Uses the same byte encoding as hasRejected.
        timeOut = in.readByte() != 0;
        planStaffing = in.readString();

        // From here to the end, the read order must still match the write order below field for
        // field, ending with the bay list.
        substationCode = in.readString();
        areaInfo = in.readString();
        bayInfo = in.readString();
        taskAddress = in.readString();
        car1 = in.readString();
        car2 = in.readString();
        car3 = in.readString();
        car4 = in.readString();
        car5 = in.readString();
        // Returns null if a null list was written; otherwise it returns a new ArrayList built
        // element by element through AddTaskBayTerminal.CREATOR.
        terminalBayList = in.createTypedArrayList(AddTaskBayTerminal.CREATOR);
    }

    /**
     * Writes the sequence that the Parcel constructor reads. For example, id and then
     * clientUserName go out as an int and then a string, and hasRejected goes out as byte 1 for
     * true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(clientUserName);
        dest.writeString(projectName);
        dest.writeString(projectNumber);
        dest.writeString(taskName);
        dest.writeString(troubleDesc);
        dest.writeString(beforePicsUrl);
        dest.writeString(troublePicsUrl);
        dest.writeString(contactName);
        dest.writeString(contactPhone);
        dest.writeInt(opsUserId);
        dest.writeString(opsName);
        dest.writeString(opsPhone);
        dest.writeString(repairDesc);
        dest.writeString(afterPicsUrl);
        dest.writeString(repairReport);
        dest.writeString(createdTime);
        dest.writeString(updatedTime);
        dest.writeString(remark);
        dest.writeString(taskStatus);
        dest.writeString(taskType);
        dest.writeInt(substationId);
        dest.writeString(substationName);
        dest.writeByte((byte) (hasRejected ? 1 : 0));
        dest.writeString(stationMasterName);
        dest.writeString(stationMasterPhone);
        dest.writeString(hotline);
        dest.writeString(planBeginTime);
        dest.writeString(planEndTime);
        dest.writeByte((byte) (timeOut ? 1 : 0));
        dest.writeString(planStaffing);
        dest.writeString(substationCode);
        dest.writeString(areaInfo);
        dest.writeString(bayInfo);
        dest.writeString(taskAddress);
        dest.writeString(car1);
        dest.writeString(car2);
        dest.writeString(car3);
        dest.writeString(car4);
        dest.writeString(car5);
        // Writes the list size and then each element, or a -1 marker for a null list, which
        // createTypedArrayList turns back into null.
        dest.writeTypedList(terminalBayList);
    }

    /**
     * Zero means the flattened form carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Entry point the platform uses to rebuild a TaskDetail from a Parcel, or to allocate an array
     * of them with null slots.
     */
    public static final Creator<TaskDetail> CREATOR = new Creator<TaskDetail>() {
        @Override
        public TaskDetail createFromParcel(Parcel in) {
            return new TaskDetail(in);
        }

        @Override
        public TaskDetail[] newArray(int size) {
            return new TaskDetail[size];
        }
    };
}

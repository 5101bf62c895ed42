/*
 * Represents one approver entry of a process step and carries it through a Parcel. The Parcel
 * constructor and writeToParcel handle the nine fields in the same order, ints through readInt and
 * writeInt and text through readString and writeString, so the two must change together.
 * createdDate is kept as text and is never parsed here.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description:步骤中的审批人
 */

public class ApprovalItemBean implements Parcelable {

    /**
     * processId : 1
     * objectId : 1
     * typeId : 1
     * name : 任务名称1_新建_1
     * stepUserId : 1
     * stepUserName : 用户1
     * processStatus : ContractPropose
     * createdUser : admin
     * createdDate : 2018-11-22 10:44:38
     */

    public int processId;
    public int objectId;
    public int typeId;
    public String name;
    public int stepUserId;
    public String stepUserName;
    public String processStatus;
    public String createdUser;
    public String createdDate;

    /**
     * processId, objectId and typeId come first and stepUserId sits between name and stepUserName;
     * reordering one side without the other would shift every later value into the wrong field.
     */
    protected ApprovalItemBean(Parcel in) {
        processId = in.readInt();
        objectId = in.readInt();
        typeId = in.readInt();
        name = in.readString();
        stepUserId = in.readInt();
        stepUserName = in.readString();
        processStatus = in.readString();
        createdUser = in.readString();
        createdDate = in.readString();
    }

    public static final Creator<ApprovalItemBean> CREATOR = new Creator<ApprovalItemBean>() {
        @Override
        public ApprovalItemBean createFromParcel(Parcel in) {
            return new ApprovalItemBean(in);
        }

        @Override
        public ApprovalItemBean[] newArray(int size) {
            return new ApprovalItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(processId);
        dest.writeInt(objectId);
        dest.writeInt(typeId);
        dest.writeString(name);
        dest.writeInt(stepUserId);
        dest.writeString(stepUserName);
        dest.writeString(processStatus);
        dest.writeString(createdUser);
        dest.writeString(createdDate);
    }
}

/*
 * Holds one step of a leave approval process plus the leave request it concerns, kept in the
 * nested details object. As a Parcelable it writes all ints first, then the strings, then a
 * presence flag and, only when details exist, their six fields. The Parcel constructor reads back
 * in that same order.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveApprovalDetailBean implements Parcelable {

    public details detail;
    public int processId;
    public String step;
    public String name;
    public int stepId;
    public String stepStatus;
    public int createdUserId;
    public String createdUser;
    public int stepUserId;
    public String createdDate;

    /**
     * As a non-static inner class, each details instance is bound to an enclosing
     * LeaveApprovalDetailBean, so it can only be created through one, as the Parcel constructor
     * does.
     */
    public class details {
        public String beginTime;
        public String endTime;
        public int holidayType;
        public int hours;
        public String reason;
        public int userId;
    }

    protected LeaveApprovalDetailBean(Parcel in) {
        processId = in.readInt();
        stepId = in.readInt();
        createdUserId = in.readInt();
        stepUserId = in.readInt();
        step = in.readString();
        name = in.readString();
        stepStatus = in.readString();
        createdUser = in.readString();
        createdDate = in.readString();
        // This flag decides whether details follow. For example, a null detail writes 0 and
        // nothing more, so reading stops here and detail stays null; a 1 means the six detail
        // values come next.
        if (in.readInt() != 0) {
            detail = new details();
            detail.beginTime = in.readString();
            detail.endTime = in.readString();
            detail.holidayType = in.readInt();
            detail.hours = in.readInt();
            detail.reason = in.readString();
            detail.userId = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(processId);
        dest.writeInt(stepId);
        dest.writeInt(createdUserId);
        dest.writeInt(stepUserId);
        dest.writeString(step);
        dest.writeString(name);
        dest.writeString(stepStatus);
        dest.writeString(createdUser);
        dest.writeString(createdDate);
        dest.writeInt(detail != null ? 1 : 0);
        if (detail != null) {
            dest.writeString(detail.beginTime);
            dest.writeString(detail.endTime);
            dest.writeInt(detail.holidayType);
            dest.writeInt(detail.hours);
            dest.writeString(detail.reason);
            dest.writeInt(detail.userId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LeaveApprovalDetailBean> CREATOR = new Creator<LeaveApprovalDetailBean>() {
        @Override
        public LeaveApprovalDetailBean createFromParcel(Parcel in) {
            return new LeaveApprovalDetailBean(in);
        }

        @Override
        public LeaveApprovalDetailBean[] newArray(int size) {
            return new LeaveApprovalDetailBean[size];
        }
    };
}

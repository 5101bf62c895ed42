/*
 * Holds one process step (ids, step text, creator data and an optional nested detail) and passes
 * it through a Parcel. Because details is not Parcelable, its six fields are written inline after
 * an int marker, 0 for absent and 1 for present. The constructor reads the marker first and only
 * then rebuilds the detail.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class CardReplaceDetailsBean implements Parcelable {
    public int processId;
    public int stepId;
    public int createdUserId;
    public int stepUserId;
    public String step;
    public String name;
    public String stepUserName;
    public String stepStatus;
    public String createdUser;
    public String createdDate;
    public details detail;

    protected CardReplaceDetailsBean(Parcel in) {
        processId = in.readInt();
        stepId = in.readInt();
        createdUserId = in.readInt();
        stepUserId = in.readInt();
        step = in.readString();
        name = in.readString();
        stepUserName = in.readString();
        stepStatus = in.readString();
        createdUser = in.readString();
        createdDate = in.readString();
        // Any nonzero marker counts as present. When it is 0, detail stays null and none of the
        // six fields are read, matching the write side.
        if (in.readInt() != 0) {
            // details is an inner, non-static class, so new details() here binds to the object
            // being built. Code outside an instance would need outer.new details().
            detail = new details();
            detail.reason = in.readString();
            detail.cardType = in.readInt();
            detail.userId = in.readInt();
            detail.taskId = in.readInt();
            detail.cardTime = in.readString();
            detail.taskName = in.readString();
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
        dest.writeString(stepUserName);
        dest.writeString(stepStatus);
        dest.writeString(createdUser);
        dest.writeString(createdDate);
        if (detail == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(detail.reason);
            dest.writeInt(detail.cardType);
            dest.writeInt(detail.userId);
            dest.writeInt(detail.taskId);
            dest.writeString(detail.cardTime);
            dest.writeString(detail.taskName);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardReplaceDetailsBean> CREATOR = new Creator<CardReplaceDetailsBean>() {
        @Override
        public CardReplaceDetailsBean createFromParcel(Parcel in) {
            return new CardReplaceDetailsBean(in);
        }

        @Override
        public CardReplaceDetailsBean[] newArray(int size) {
            return new CardReplaceDetailsBean[size];
        }
    };

    /**
     * Not Parcelable, so its fields are copied by hand in both Parcel methods. A new field here
     * must be added to both blocks at the same position.
     */
    public class details {
        public String reason;
        public int cardType;
        public int userId;
        public int taskId;
        public String cardTime;
        public String taskName;
    }

}

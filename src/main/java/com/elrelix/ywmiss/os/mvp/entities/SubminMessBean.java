/*
 * Carries a feedback id and its description text. An instance is either built directly by the
 * public constructor or rebuilt from a Parcel.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class SubminMessBean implements Parcelable {
    public SubminMessBean(int feedbackId, String description) {
        this.feedbackId = feedbackId;
        this.description = description;
    }

    public int feedbackId;

    public String description;

    /**
     * Reads the int and then the string, matching writeToParcel; a string written as null comes
     * back as null.
     */
    protected SubminMessBean(Parcel in) {
        feedbackId = in.readInt();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(feedbackId);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses createFromParcel to rebuild an instance and newArray to allocate typed
     * arrays.
     */
    public static final Creator<SubminMessBean> CREATOR = new Creator<SubminMessBean>() {
        @Override
        public SubminMessBean createFromParcel(Parcel in) {
            return new SubminMessBean(in);
        }

        @Override
        public SubminMessBean[] newArray(int size) {
            return new SubminMessBean[size];
        }
    };
}

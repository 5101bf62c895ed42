/*
 * Pairs a task id with its name so the pair can travel in a Parcel. The int is written before the
 * string, and the Parcel constructor must read them in that same order.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class SignCardListBean implements Parcelable {
    public int taskId;
    public String taskName;

    protected SignCardListBean(Parcel in) {
        taskId = in.readInt();
        taskName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeString(taskName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses createFromParcel to rebuild instances and newArray to size arrays of them.
     */
    public static final Creator<SignCardListBean> CREATOR = new Creator<SignCardListBean>() {
        @Override
        public SignCardListBean createFromParcel(Parcel in) {
            return new SignCardListBean(in);
        }

        @Override
        public SignCardListBean[] newArray(int size) {
            return new SignCardListBean[size];
        }
    };
}

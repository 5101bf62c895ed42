/*
 * Holds one process step with ids, step text, creator data and a nested CompletedBean detail, and
 * copies them through a Parcel. The nine plain fields use typed calls, while detail goes through
 * writeValue and readValue. Those add a type tag, so a null detail round-trips as null.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class CompletedDatailBean implements Parcelable {
    public int processId;
    public int stepId;
    public int createdUserId;
    public int stepUserId;
    public String step;
    public String name;
    public String stepStatus;
    public String createdUser;
    public String createdDate;
    public CompletedBean detail;

    protected CompletedDatailBean(Parcel in) {
        processId = in.readInt();
        stepId = in.readInt();
        createdUserId = in.readInt();
        stepUserId = in.readInt();
        step = in.readString();
        name = in.readString();
        stepStatus = in.readString();
        createdUser = in.readString();
        createdDate = in.readString();
        // readValue returns Object, so the cast relies on a CompletedBean having been written; the
        // class loader lets it find that class.
        detail = (CompletedBean) in.readValue(CompletedBean.class.getClassLoader());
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
        // writeValue throws at runtime if detail is of a type it cannot write, so CompletedBean
        // must be one it supports, such as Parcelable or Serializable.
        dest.writeValue(detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompletedDatailBean> CREATOR = new Creator<CompletedDatailBean>() {
        @Override
        public CompletedDatailBean createFromParcel(Parcel in) {
            return new CompletedDatailBean(in);
        }

        @Override
        public CompletedDatailBean[] newArray(int size) {
            return new CompletedDatailBean[size];
        }
    };
}

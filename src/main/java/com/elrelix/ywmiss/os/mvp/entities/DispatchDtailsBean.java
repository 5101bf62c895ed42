/*
 * Wraps one step of a dispatch process: process and step ids, user ids, step labels and status
 * strings, plus the DispatchBean request it refers to. The nested detail is parcelled with
 * writeValue and readValue rather than a typed write, so it may be null and is rebuilt through the
 * Parcelable machinery using DispatchBean's class loader.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class DispatchDtailsBean  implements Parcelable{

    public int processId;
    public int stepId;
    public int createdUserId;
    public int stepUserId;
    public String step;
    public String name;
    public String stepStatus;
    public String createdUser;
    public String createdDate;
    public DispatchBean detail;

    public DispatchDtailsBean() {
    }

    /**
     * This Parcel constructor is public, unlike those of the sibling beans, so code outside the
     * class can call it directly as well as through CREATOR.
     */
    public DispatchDtailsBean(Parcel in) {
        processId = in.readInt();
        stepId = in.readInt();
        createdUserId = in.readInt();
        stepUserId = in.readInt();
        step = in.readString();
        name = in.readString();
        stepStatus = in.readString();
        createdUser = in.readString();
        createdDate = in.readString();
        // readValue reads the type tag written by writeValue; with a Parcelable that includes the
        // class name, resolved here through DispatchBean's class loader. A null written on the
        // other side comes back as null, and the cast then passes.
        detail = (DispatchBean) in.readValue(DispatchBean.class.getClassLoader());
    }

    public static final Creator<DispatchDtailsBean> CREATOR = new Creator<DispatchDtailsBean>() {
        @Override
        public DispatchDtailsBean createFromParcel(Parcel in) {
            return new DispatchDtailsBean(in);
        }

        @Override
        public DispatchDtailsBean[] newArray(int size) {
            return new DispatchDtailsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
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
        // Written last, so it must also be read last in the constructor.
        dest.writeValue(detail);
    }
}

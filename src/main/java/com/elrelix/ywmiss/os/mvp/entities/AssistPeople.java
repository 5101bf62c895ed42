/*
 * Holds a helper's name, phone and numeric type and passes them through a Parcel, reading and
 * writing in the order name, phone, type. Its single constructor is protected and reads from a
 * Parcel, so CREATOR is the public way to build one.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description : 任务中填报的 协助人
 */

public class AssistPeople implements Parcelable {

    /**
     * type : 0  运维人员

     * type : 1 其他人员
     */

    public String name;
    public String phone;
    public int type;

    protected AssistPeople(Parcel in) {
        name = in.readString();
        phone = in.readString();
        type = in.readInt();
    }

    public static final Creator<AssistPeople> CREATOR = new Creator<AssistPeople>() {
        @Override
        public AssistPeople createFromParcel(Parcel in) {
            return new AssistPeople(in);
        }

        @Override
        public AssistPeople[] newArray(int size) {
            return new AssistPeople[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeInt(type);
    }
}

/*
 * Wraps a reply made of a long code, a message and a nested NewVersionBean, and copies all three
 * through a Parcel.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckVersion implements Parcelable {

    public long code;
    public String message;
    public NewVersionBean data;

    protected CheckVersion(Parcel in) {
        code = in.readLong();
        message = in.readString();
        // readParcelable needs NewVersionBean's class loader to find its CREATOR, and a null data
        // written by writeParcelable comes back as null.
        data = in.readParcelable(NewVersionBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(code);
        dest.writeString(message);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CheckVersion> CREATOR = new Creator<CheckVersion>() {
        @Override
        public CheckVersion createFromParcel(Parcel in) {
            return new CheckVersion(in);
        }

        @Override
        public CheckVersion[] newArray(int size) {
            return new CheckVersion[size];
        }
    };
}

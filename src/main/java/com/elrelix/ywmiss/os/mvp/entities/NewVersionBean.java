/*
 * Holds two strings, flag and url, and parcels them in that order.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class NewVersionBean implements Parcelable {

    public String flag;
    public String url;

    /**
     * Reads flag and then url; swapping the order on one side would swap the two values without
     * any error, since both are strings.
     */
    protected NewVersionBean(Parcel in) {
        flag = in.readString();
        url = in.readString();
    }

    /**
     * writeString accepts null, so either field may be null and is read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flag);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewVersionBean> CREATOR = new Creator<NewVersionBean>() {
        @Override
        public NewVersionBean createFromParcel(Parcel in) {
            return new NewVersionBean(in);
        }

        @Override
        public NewVersionBean[] newArray(int size) {
            return new NewVersionBean[size];
        }
    };
}

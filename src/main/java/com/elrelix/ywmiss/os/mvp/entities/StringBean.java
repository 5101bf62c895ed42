/*
 * A Parcelable type with no fields. writeToParcel adds nothing to the Parcel and the Parcel
 * constructor reads nothing, so every rebuilt instance is an empty object.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class StringBean implements Parcelable {

    protected StringBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<StringBean> CREATOR = new Creator<StringBean>() {
        @Override
        public StringBean createFromParcel(Parcel in) {
            return new StringBean(in);
        }

        @Override
        public StringBean[] newArray(int size) {
            return new StringBean[size];
        }
    };
}

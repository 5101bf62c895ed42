/*
 * Pairs a display name with a URL for one attachment and parcels both strings in name-then-URL
 * order. DisclosurePaperBean uses its CREATOR to rebuild its attachment list.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class EnclosureListBean implements Parcelable {


    public String name;    //名称
    public String url;    //url


    /**
     * Reads name before url, the same order writeToParcel writes them.
     */
    protected EnclosureListBean(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    public static final Creator<EnclosureListBean> CREATOR = new Creator<EnclosureListBean>() {
        @Override
        public EnclosureListBean createFromParcel(Parcel in) {
            return new EnclosureListBean(in);
        }

        @Override
        public EnclosureListBean[] newArray(int size) {
            return new EnclosureListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }

}

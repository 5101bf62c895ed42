/*
 * Holds one bay's details, with coordinates kept as strings, and passes them through a Parcel. A
 * public no-argument constructor leaves every field at its default for code that fills the fields
 * directly. The Parcel constructor and writeToParcel share one field order, which differs from the
 * declaration order (picsUrl, status, remark, then type), so both sides must change together.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description: 间隔的详情信息
 */

public class BayDetail implements Parcelable {


    /**
     * id : 1
     * name : 202间隔
     * type : 220KV
     * stationId : 1
     * remark : xxxxxx
     * longitude : 111.111
     * latitude : 22.222
     * status : 故障
     */
    public int id;
    public int stationId;
    public String name;
    public String fullName;
    public String type;
    public String picsUrl;
    public String remark;
    public String status;
    /**
     * Longitude and latitude stay text, for example "111.111", and are not converted to numbers
     * here.
     */
    public String longitude;
    public String latitude;


    public BayDetail() {

    }


    protected BayDetail(Parcel in) {
        id = in.readInt();
        stationId = in.readInt();
        name = in.readString();
        fullName = in.readString();
        picsUrl = in.readString();
        status = in.readString();
        remark = in.readString();
        type = in.readString();
        longitude = in.readString();
        latitude = in.readString();
    }

    public static final Creator<BayDetail> CREATOR = new Creator<BayDetail>() {
        @Override
        public BayDetail createFromParcel(Parcel in) {
            return new BayDetail(in);
        }

        @Override
        public BayDetail[] newArray(int size) {
            return new BayDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(stationId);
        dest.writeString(name);
        dest.writeString(fullName);
        dest.writeString(picsUrl);
        dest.writeString(status);
        dest.writeString(remark);
        dest.writeString(type);
        dest.writeString(longitude);
        dest.writeString(latitude);
    }
}

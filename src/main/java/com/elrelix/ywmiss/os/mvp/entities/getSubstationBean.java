/*
 * Moves a record with one int id and twelve string fields through an Android Parcel and formats
 * all of them in toString. Parcel values carry no names, so the constructor and writeToParcel must
 * list the fields in the same order. A field added to one but not the other shifts every later
 * value.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class getSubstationBean implements Parcelable {

    public int id;
    public String code;
    public String parentCode;
    public String name;
    public String allName;
    public String picsUrl;
    public String longitude;
    public String latitude;
    public String type;
    public String masterName;
    public String masterPhone;
    public String hotline;
    public String remark;


    /**
     * Reads in exactly the order writeToParcel writes. If two string reads are swapped, each field
     * silently receives the other's value.
     */
    protected getSubstationBean(Parcel in) {
        id = in.readInt();
        code = in.readString();
        parentCode = in.readString();
        name = in.readString();
        allName = in.readString();
        picsUrl = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        type = in.readString();
        masterName = in.readString();
        masterPhone = in.readString();
        hotline = in.readString();
        remark = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<getSubstationBean> CREATOR = new Creator<getSubstationBean>() {
        @Override
        public getSubstationBean createFromParcel(Parcel in) {
            return new getSubstationBean(in);
        }

        @Override
        public getSubstationBean[] newArray(int size) {
            return new getSubstationBean[size];
        }
    };

    /**
     * String fields are wrapped in single quotes and id is not. A null field prints as the text
     * null.
     */
    @Override
    public String toString() {
        return "getSubstationBean{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", parentCode='" + parentCode + '\'' +
                ", name='" + name + '\'' +
                ", allName='" + allName + '\'' +
                ", picsUrl='" + picsUrl + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", type='" + type + '\'' +
                ", masterName='" + masterName + '\'' +
                ", masterPhone='" + masterPhone + '\'' +
                ", hotline='" + hotline + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * Zero declares that no special contents, such as file descriptors, are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor's read order field for field.
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(parentCode);
        dest.writeString(name);
        dest.writeString(allName);
        dest.writeString(picsUrl);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(type);
        dest.writeString(masterName);
        dest.writeString(masterPhone);
        dest.writeString(hotline);
        dest.writeString(remark);
    }
}

/*
 * Carries one bay or terminal record (ids, names, coordinates, picture list, type flags and a
 * fault flag) as a Parcelable so it can move between Android components. writeToParcel and the
 * Parcel constructor must use the same sequence: eight strings, then a trouble byte, then each
 * coordinate as a presence byte followed by a double only when present. That sequence does not
 * follow the declaration order, because longitude and latitude travel last.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class NoTaskBayBean implements Parcelable {

    public String id;                 // bayId  pms terminal
    public String code;
    public String name;
    public String fullName;           // 终端名称
    public Double longitude;          // 接收的经度 float否则传接口为null。
    public Double latitude;           // 接收的纬度 float否则传接口为null。
    public String picsUrl;            // 地址 用","分割
    public String remark;
    public String type;               // 项目要求 from_station publish
    public String terminalType;       // 终端类型  terminal 运行终端 client 客户 station 局站
    public Boolean trouble;           // 是否有故障

    protected NoTaskBayBean(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        fullName = in.readString();
        picsUrl = in.readString();
        remark = in.readString();
        type = in.readString();
        terminalType = in.readString();
        // Trouble travels as one byte with three states: 0 means null, 1 means true and 2 means
        // false. For example, writing Boolean.FALSE gives 2, and reading 2 yields tmpTrouble == 1,
        // which is false.
        byte tmpTrouble = in.readByte();
        trouble = tmpTrouble == 0 ? null : tmpTrouble == 1;
        // A presence byte comes before each coordinate so that a null Double survives the round
        // trip; 0 means no double follows, so none is read.
        if (in.readByte() == 0) {
            longitude = null;
        } else {
            longitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            latitude = null;
        } else {
            latitude = in.readDouble();
        }
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, and createFromParcel hands
     * the Parcel to the constructor above.
     */
    public static final Creator<NoTaskBayBean> CREATOR = new Creator<NoTaskBayBean>() {
        @Override
        public NoTaskBayBean createFromParcel(Parcel in) {
            return new NoTaskBayBean(in);
        }

        @Override
        public NoTaskBayBean[] newArray(int size) {
            return new NoTaskBayBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(fullName);
        dest.writeString(picsUrl);
        dest.writeString(remark);
        dest.writeString(type);
        dest.writeString(terminalType);
        // Must mirror the three-state decode in the constructor: null becomes 0, true becomes 1
        // and false becomes 2.
        dest.writeByte((byte) (trouble == null ? 0 : trouble ? 1 : 2));
        // Longitude is written before latitude, the same order the constructor reads them in;
        // swapping only one side would silently exchange the two values.
        if (longitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(longitude);
        }
        if (latitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(latitude);
        }
    }
}

/*
 * Describes one fan terminal by id, station id, names, photo url, type, status and remark, plus a
 * nested TerminalDatailFANData. The no-argument constructor starts with an empty detail object,
 * while the Parcel path restores whatever detail the sender had.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalDetailFAN extends TerminalMoreData implements Parcelable {

    public int id;
    public int stationId;
    public String name;
    public String fullName;  //推流器名称
    public String picsUrl;  //照片
    public String type;  //正压推流器， 负压推流器
    public String status;  //异常 正常
    public String remark;  //备注 无

    //额外添加
    public TerminalDatailFANData detailData;


    /**
     * Creates the detail holder up front, so code that fills it in has a non-null object to write
     * to.
     */
    public TerminalDetailFAN() {
        detailData = new TerminalDatailFANData();
    }

    protected TerminalDetailFAN(Parcel in) {
        id = in.readInt();
        stationId = in.readInt();
        name = in.readString();
        fullName = in.readString();
        picsUrl = in.readString();
        // The parcel order is status, remark, type rather than the declaration order;
        // writeToParcel uses the same sequence, and both must change together.
        status = in.readString();
        remark = in.readString();
        type = in.readString();
        detailData = in.readParcelable(TerminalDatailFANData.class.getClassLoader());
    }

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
        dest.writeParcelable(detailData, flags);
    }

    public static final Creator<TerminalDetailFAN> CREATOR = new Creator<TerminalDetailFAN>() {
        @Override
        public TerminalDetailFAN createFromParcel(Parcel source) {
            return new TerminalDetailFAN(source);
        }

        @Override
        public TerminalDetailFAN[] newArray(int size) {
            return new TerminalDetailFAN[size];
        }
    };
}

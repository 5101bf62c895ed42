/*
 * Describes one inspection report on a terminal: who reported it, when, its status, two notes and
 * comma-separated picture URLs. An instance is either built from its four core values or restored
 * from a Parcel. writeToParcel writes all seven fields in the order the Parcel constructor reads
 * them.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PatrolTerminalRecordItem implements Parcelable {

    public int id;
    public String createdTime;  // 上报时间
    public String userName;     // 上报人
    public String status;       // 状态
    public String remark;       // 问题描述
    public String desc;         // 巡检备注
    public String picsUrl;      // 图片地址 url1, url2

    /**
     * Sets only the four summary values; remark, desc and picsUrl stay null until assigned, and
     * writeToParcel then writes them as null strings that read back as null.
     */
    public PatrolTerminalRecordItem(int id, String createdTime, String userName, String status) {
        this.id = id;
        this.createdTime = createdTime;
        this.userName = userName;
        this.status = status;
    }

    /**
     * Reads one int followed by six strings, in the same order writeToParcel emits them.
     */
    protected PatrolTerminalRecordItem(Parcel in) {
        id = in.readInt();
        createdTime = in.readString();
        userName = in.readString();
        status = in.readString();
        remark = in.readString();
        desc = in.readString();
        picsUrl = in.readString();
    }

    /**
     * Android looks this up under the name CREATOR when unparceling; newArray only allocates the
     * array and leaves every slot null.
     */
    public static final Creator<PatrolTerminalRecordItem> CREATOR = new Creator<PatrolTerminalRecordItem>() {
        @Override
        public PatrolTerminalRecordItem createFromParcel(Parcel in) {
            return new PatrolTerminalRecordItem(in);
        }

        @Override
        public PatrolTerminalRecordItem[] newArray(int size) {
            return new PatrolTerminalRecordItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(createdTime);
        dest.writeString(userName);
        dest.writeString(status);
        dest.writeString(remark);
        dest.writeString(desc);
        dest.writeString(picsUrl);
    }
}

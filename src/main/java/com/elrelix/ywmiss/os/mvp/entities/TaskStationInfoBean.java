/*
 * Describes one station choice, with its code, short name, full name and whether it is selected,
 * and carries it across a Parcel. The selected flag rides as a single byte, so the selection state
 * survives a parcel round trip.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskStationInfoBean implements Parcelable {
    public String code;
    public String name;
    public String allName;
    /**
     * Defaults to unselected; the Parcel constructor replaces this with the flag that was sent.
     */
    public boolean selected = false;

    protected TaskStationInfoBean(Parcel in) {
        code = in.readString();
        name = in.readString();
        allName = in.readString();
        // Any non-zero byte means selected; writeToParcel emits only 1 or 0.
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(allName);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<TaskStationInfoBean> CREATOR = new Creator<TaskStationInfoBean>() {
        @Override
        public TaskStationInfoBean createFromParcel(Parcel source) {
            return new TaskStationInfoBean(source);
        }

        @Override
        public TaskStationInfoBean[] newArray(int size) {
            return new TaskStationInfoBean[size];
        }
    };

    @Override
    public String toString() {
        return "TaskStationInfoBean{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", allName='" + allName + '\'' +
                ", selected=" + selected +
                '}';
    }
}

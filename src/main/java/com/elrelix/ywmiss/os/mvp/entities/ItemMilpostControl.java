/*
 * Holds one entry of the nested status lists in MilpostControlBean: two int status values, a name,
 * planned begin and end time strings and a remark. Its Parcelable code writes the two ints first,
 * then the strings, in declaration order.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemMilpostControl implements Parcelable {

    public int status;
    public int statusControls;
    public String name;
    public String planBeginTime;
    public String planEndTime;
    public String remark;

    /**
     * Mirrors writeToParcel exactly; swapping status and statusControls on one side would go
     * unnoticed, since both are ints.
     */
    protected ItemMilpostControl(Parcel in) {
        status = in.readInt();
        statusControls = in.readInt();
        name = in.readString();
        planBeginTime = in.readString();
        planEndTime = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(statusControls);
        dest.writeString(name);
        dest.writeString(planBeginTime);
        dest.writeString(planEndTime);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ItemMilpostControl> CREATOR = new Creator<ItemMilpostControl>() {
        @Override
        public ItemMilpostControl createFromParcel(Parcel in) {
            return new ItemMilpostControl(in);
        }

        @Override
        public ItemMilpostControl[] newArray(int size) {
            return new ItemMilpostControl[size];
        }
    };
}

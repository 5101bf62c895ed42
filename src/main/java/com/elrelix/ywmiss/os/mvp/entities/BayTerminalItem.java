/*
 * Carries one terminal record under a bay, keyed by bayId, and copies it through a Parcel with a
 * matching constructor and writeToParcel pair that CREATOR drives.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class BayTerminalItem implements Parcelable {
    public int id;
    public int bayId;
    public String code;
    public String picsUrl;
    public String terminalType;
    public String status;
    public String remark;
    /**
     * Declared after remark, yet in the Parcel name travels between terminalType and status. Keep
     * both methods in that order rather than the declaration order.
     */
    public String name;
    public boolean inspect;
    public boolean trouble;

    protected BayTerminalItem(Parcel in) {
        id = in.readInt();
        bayId = in.readInt();
        code = in.readString();
        picsUrl = in.readString();
        terminalType = in.readString();
        name = in.readString();
        status = in.readString();
        remark = in.readString();
        // Each flag is read from one byte written as 1 or 0, and nonzero means true.
        inspect = in.readByte() != 0;
        trouble = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(bayId);
        dest.writeString(code);
        dest.writeString(picsUrl);
        dest.writeString(terminalType);
        dest.writeString(name);
        dest.writeString(status);
        dest.writeString(remark);
        dest.writeByte((byte) (inspect ? 1 : 0));
        dest.writeByte((byte) (trouble ? 1 : 0));
    }

    /**
     * 0 here says the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BayTerminalItem> CREATOR = new Creator<BayTerminalItem>() {
        @Override
        public BayTerminalItem createFromParcel(Parcel in) {
            return new BayTerminalItem(in);
        }

        @Override
        public BayTerminalItem[] newArray(int size) {
            return new BayTerminalItem[size];
        }
    };
}

/*
 * Holds one bay record (station link, descriptive text, status and coordinates) and moves it
 * between Android components through a Parcel. A Parcel carries no field names, so writeToParcel
 * and the Parcel constructor must visit the fields in exactly the same order with the same type
 * calls. CREATOR is what the platform calls to run that constructor, and toString prints every
 * field for logging.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class BayItem implements Parcelable {
    public int id;
    public int stationId;
    public String code;
    public String name;
    public String fullName;
    public String picsUrl;
    public String status;
    public String remark;
    public String type;
    public String terminalType;
    public boolean inspect;
    public boolean trouble;
    /**
     * Coordinates are kept as strings, so no numeric parsing or range check happens here.
     */
    public String longitude;
    public String latitude;

    /**
     * Reads fields back in write order. Shifting one read, for example swapping code and name,
     * would not fail; it would put each string in the wrong field.
     */
    protected BayItem(Parcel in) {
        id = in.readInt();
        stationId = in.readInt();
        code = in.readString();
        name = in.readString();
        fullName = in.readString();
        picsUrl = in.readString();
        status = in.readString();
        remark = in.readString();
        type = in.readString();
        terminalType = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        inspect = in.readByte() != 0;
        trouble = in.readByte() != 0;
        longitude = in.readString();
        latitude = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(stationId);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(fullName);
        dest.writeString(picsUrl);
        dest.writeString(status);
        dest.writeString(remark);
        dest.writeString(type);
        dest.writeString(terminalType);
        dest.writeByte((byte) (inspect ? 1 : 0));
        dest.writeByte((byte) (trouble ? 1 : 0));
        dest.writeString(longitude);
        dest.writeString(latitude);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BayItem> CREATOR = new Creator<BayItem>() {
        @Override
        public BayItem createFromParcel(Parcel in) {
            return new BayItem(in);
        }

        @Override
        public BayItem[] newArray(int size) {
            return new BayItem[size];
        }
    };

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null field prints as 'null' while an
        // empty one prints as ''.
        return "BayItem{" +
                "id=" + id +
                ", stationId=" + stationId +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", fullName='" + fullName + '\'' +
                ", picsUrl='" + picsUrl + '\'' +
                ", status='" + status + '\'' +
                ", remark='" + remark + '\'' +
                ", type='" + type + '\'' +
                ", terminalType='" + terminalType + '\'' +
                ", inspect=" + inspect +
                ", trouble=" + trouble +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }
}

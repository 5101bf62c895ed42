/*
 * Describes one terminal through its ids, code, type, name, status, remark, coordinates and photo
 * url, and nests its specification as a TerminalDatailData. Writing and reading follow one order
 * that ends with the nested object. writeParcelable stores that object with its class name so the
 * reader can find its CREATOR.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalDetail implements Parcelable {
    //    "bayId": "2",
//            "id": 7,
//            "latitude": "31.308212",
//            "longitude": "121.71542",
//            "name": "油表",
//            "remark": "无",
//            "status": "正常",
//            "terminalCode": "334d676e-a3c5-11e8-acf7-00163e144df5",
//            "type": "油表"
    public int id;
    public int bayId;
    public String terminalCode;
    public String picsUrl;
    public String terminalType;
    public String name;
    public String status; //"异常，正常"
    public String remark;
    /**
     * Coordinates stay as the strings received, so no number format or range is checked here.
     */
    public String longitude;
    public String latitude;
    public TerminalDatailData detailData;


    protected TerminalDetail(Parcel in) {
        id = in.readInt();
        bayId = in.readInt();
        terminalCode = in.readString();
        picsUrl = in.readString();
        terminalType = in.readString();
        name = in.readString();
        status = in.readString();
        remark = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        // Reads the nested specification with that class's loader; a null written on the other
        // side comes back null, so check detailData before using it.
        detailData = in.readParcelable(TerminalDatailData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(bayId);
        dest.writeString(terminalCode);
        dest.writeString(picsUrl);
        dest.writeString(terminalType);
        dest.writeString(name);
        dest.writeString(status);
        dest.writeString(remark);
        dest.writeString(longitude);
        dest.writeString(latitude);
        // Passes the same flags down to the nested object's writeToParcel.
        dest.writeParcelable(detailData, flags);
    }

    public static final Creator<TerminalDetail> CREATOR = new Creator<TerminalDetail>() {
        @Override
        public TerminalDetail createFromParcel(Parcel source) {
            return new TerminalDetail(source);
        }

        @Override
        public TerminalDetail[] newArray(int size) {
            return new TerminalDetail[size];
        }
    };
}

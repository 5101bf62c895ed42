/*
 * GoodsInfo holds one product record and carries it between Android components as a Parcel.
 * writeToParcel writes two inherited ints, then id, then thirteen strings. The Parcel constructor
 * reads them back in that same order, so any field added, removed or reordered must change both
 * methods together. CREATOR is the hook Android uses to rebuild single instances and arrays.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsInfo extends MainTradeData implements Parcelable {

    public int id;
    public String productCode;
    public String materialCode;
    public String model;
    public String name;
    public String description;
    public String unit;
    public String price;
    public String picsUrl;
    public String status;
    public String shelfOnTime;
    public String shelfOffTime;
    public String productMark;
    public String remark;


    protected GoodsInfo(Parcel in) {
        // Java evaluates arguments left to right, so the first int read goes to the first
        // superclass argument, matching the item type written first and the priority level written
        // second.
        super(in.readInt(), in.readInt());
        // Each read must line up with the matching write below; one mismatch shifts every later
        // value into the wrong field.
        id = in.readInt();
        productCode = in.readString();
        materialCode = in.readString();
        model = in.readString();
        name = in.readString();
        description = in.readString();
        unit = in.readString();
        price = in.readString();
        picsUrl = in.readString();
        status = in.readString();
        shelfOnTime = in.readString();
        shelfOffTime = in.readString();
        productMark = in.readString();
        remark = in.readString();
    }

    public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
        @Override
        public GoodsInfo createFromParcel(Parcel in) {
            return new GoodsInfo(in);
        }

        @Override
        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Item type and priority level come from MainTradeData and lead the stream, ahead of this
        // class's own fields.
        dest.writeInt(getItemType());
        dest.writeInt(priorityLevel);
        dest.writeInt(id);
        dest.writeString(productCode);
        dest.writeString(materialCode);
        dest.writeString(model);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(unit);
        dest.writeString(price);
        dest.writeString(picsUrl);
        dest.writeString(status);
        dest.writeString(shelfOnTime);
        dest.writeString(shelfOffTime);
        dest.writeString(productMark);
        dest.writeString(remark);
    }

    @Override
    public String toString() {
        // Item type and priority level are left out of this text.
        return "GoodsInfo{" +
                "id=" + id +
                ", productCode='" + productCode + '\'' +
                ", materialCode='" + materialCode + '\'' +
                ", model='" + model + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", unit='" + unit + '\'' +
                ", price='" + price + '\'' +
                ", picsUrl='" + picsUrl + '\'' +
                ", status='" + status + '\'' +
                ", shelfOnTime='" + shelfOnTime + '\'' +
                ", shelfOffTime='" + shelfOffTime + '\'' +
                ", productMark='" + productMark + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * Fields keep their defaults here: id is 0 and every string is null, which Parcel's
     * writeString and readString round-trip as null.
     */
    public GoodsInfo() {

    }
}

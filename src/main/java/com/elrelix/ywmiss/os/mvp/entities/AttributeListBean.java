/*
 * Holds one attribute entry, a type name with its display name and value, plus audit fields, and
 * passes it through a Parcel. The Parcel constructor and writeToParcel use the same order, with
 * the del flag moved to the end as a single byte. version and attributesValue are ints; timestamps
 * stay as text.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AttributeListBean implements Parcelable {

    /**
     * id : 1
     * version : 0
     * del : false
     * attributesValue : 1
     * createdBy : admin
     * createdTime : 2018-12-03 10:00:00
     * updatedBy : admin
     * typeName : accidentSource
     * typeNameCn : 故障部位
     * attributesName : 1
     */

    public int id;
    public int version;
    /**
     * Private, unlike the other fields; within this class only the Parcel constructor and
     * writeToParcel touch it.
     */
    private boolean del;
    public int attributesValue;
    public String createdBy;
    public String createdTime;
    public String updatedBy;
    public String typeName;
    public String typeNameCn;
    public String attributesName;

    protected AttributeListBean(Parcel in) {
        id = in.readInt();
        version = in.readInt();
        attributesValue = in.readInt();
        createdBy = in.readString();
        createdTime = in.readString();
        updatedBy = in.readString();
        typeName = in.readString();
        typeNameCn = in.readString();
        attributesName = in.readString();
        // Any nonzero byte counts as true; writeToParcel writes only 1 or 0, so true round-trips
        // as 1 and false as 0.
        del = in.readByte() != 0;
    }

    public static final Creator<AttributeListBean> CREATOR = new Creator<AttributeListBean>() {
        @Override
        public AttributeListBean createFromParcel(Parcel in) {
            return new AttributeListBean(in);
        }

        @Override
        public AttributeListBean[] newArray(int size) {
            return new AttributeListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(version);
        dest.writeInt(attributesValue);
        dest.writeString(createdBy);
        dest.writeString(createdTime);
        dest.writeString(updatedBy);
        dest.writeString(typeName);
        dest.writeString(typeNameCn);
        dest.writeString(attributesName);
        dest.writeByte((byte) (del ? 1 : 0));
    }
}

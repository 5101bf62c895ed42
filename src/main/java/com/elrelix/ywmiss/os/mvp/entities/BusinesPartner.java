/*
 * Holds one partner's name, contact details, two picture fields, an int authed value, timestamps
 * and a remark, and passes it through a Parcel. It can be built empty, from seven core fields, or
 * from a Parcel through CREATOR. Of those three constructors, only the Parcel one fills authed,
 * the times and the remark.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinesPartner implements Parcelable {

    public long id;
    public String name;
    public String contactName;
    public String contactPhone;
    public String contactAddress;
    public String licensePics;
    public String invoicePics;
    public int authed;
    public String createdTime;
    public String updatedTime;
    public String remark;

    /**
     * Leaves every field at its default: id and authed are 0 and all strings are null until
     * assigned.
     */
    public BusinesPartner() {
    }

    /**
     * Sets the seven listed fields only; authed stays 0 and createdTime, updatedTime and remark
     * stay null.
     */
    public BusinesPartner(long id, String name, String contactName, String contactPhone, String contactAddress, String licensePics, String invoicePics) {
        this.id = id;
        this.name = name;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.contactAddress = contactAddress;
        this.licensePics = licensePics;
        this.invoicePics = invoicePics;
    }

    protected BusinesPartner(Parcel in) {
        // id is a long, so it must be read with readLong to match writeLong. A readInt here would
        // take only four of the eight bytes and shift every later field.
        id = in.readLong();
        name = in.readString();
        contactName = in.readString();
        contactPhone = in.readString();
        contactAddress = in.readString();
        licensePics = in.readString();
        invoicePics = in.readString();
        authed = in.readInt();
        createdTime = in.readString();
        updatedTime = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(contactName);
        dest.writeString(contactPhone);
        dest.writeString(contactAddress);
        dest.writeString(licensePics);
        dest.writeString(invoicePics);
        dest.writeInt(authed);
        dest.writeString(createdTime);
        dest.writeString(updatedTime);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<BusinesPartner> CREATOR = new Creator<BusinesPartner>() {
        @Override
        public BusinesPartner createFromParcel(Parcel in) {
            return new BusinesPartner(in);
        }

        @Override
        public BusinesPartner[] newArray(int size) {
            return new BusinesPartner[size];
        }
    };

}

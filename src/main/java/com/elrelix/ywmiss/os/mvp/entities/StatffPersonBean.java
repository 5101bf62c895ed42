/*
 * Describes a staff member who can be picked in a list and passed in a Parcel. The Parcel carries
 * id, name, phone, letters and the selected flag, in that order.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class StatffPersonBean implements Parcelable {
    public int id;
    public String name;
    public String phone;
    public String letters;
    public boolean selected;

    /**
     * Leaves letters null and selected false.
     */
    public StatffPersonBean(int id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    /**
     * Leaves phone null, so a parcelled copy also carries a null phone.
     */
    public StatffPersonBean(int id, String name, String letters, boolean selected) {
        this.id = id;
        this.name = name;
        this.letters = letters;
        this.selected = selected;
    }

    public StatffPersonBean(int id, String name, String phone, String letters, boolean selected) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.letters = letters;
        this.selected = selected;
    }

    /**
     * Must mirror writeToParcel field for field; a nonzero byte sets selected to true.
     */
    protected StatffPersonBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        phone = in.readString();
        letters = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(letters);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform calls createFromParcel to rebuild each instance and newArray to allocate arrays
     * of this type, whose slots start null.
     */
    public static final Creator<StatffPersonBean> CREATOR = new Creator<StatffPersonBean>() {
        @Override
        public StatffPersonBean createFromParcel(Parcel in) {
            return new StatffPersonBean(in);
        }

        @Override
        public StatffPersonBean[] newArray(int size) {
            return new StatffPersonBean[size];
        }
    };
}

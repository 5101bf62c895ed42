/*
 * Holds the same six company fields as a Parcelable. writeToParcel writes the int id followed by
 * five strings, and the Parcel constructor reads them back in that same order.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PowerCompanyBean implements Parcelable {

    public int id;
    public String code;
    public String name;
    public String parentCode;
    public String allName;
    public String type;

    /**
     * Protected, so code outside the package and its subclasses gets instances through CREATOR.
     * The read order must stay in step with writeToParcel, or strings land in the wrong fields.
     */
    protected PowerCompanyBean(Parcel in) {
        id = in.readInt();
        code = in.readString();
        name = in.readString();
        parentCode = in.readString();
        allName = in.readString();
        type = in.readString();
    }

    /**
     * Android finds this field by name when it rebuilds the object or an array of it from a
     * Parcel.
     */
    public static final Creator<PowerCompanyBean> CREATOR = new Creator<PowerCompanyBean>() {
        @Override
        public PowerCompanyBean createFromParcel(Parcel in) {
            return new PowerCompanyBean(in);
        }

        @Override
        public PowerCompanyBean[] newArray(int size) {
            return new PowerCompanyBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(parentCode);
        dest.writeString(allName);
        dest.writeString(type);
    }
}

/*
 * Holds one substation's id, code, name and contact fields, built either from explicit values or
 * from a Parcel, and serves as an entry in a picker. Both constructors set all six fields. The
 * Parcel constructor reads them in the same order writeToParcel writes them, id first as an int.
 * The picker shows the name field.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 变电站信息
 */

public class AddTaskSubstation implements Parcelable, IPickerViewData {

    /**
     * id : 1
     * code : 昭关变电站
     * name : 昭关变电站
     */

    public int id;
    public String code;
    public String name;
    public String masterName;
    public String masterPhone;
    public String hotline;

    public AddTaskSubstation(int id, String code, String name, String masterName, String masterPhone, String hotline) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.masterName = masterName;
        this.masterPhone = masterPhone;
        this.hotline = hotline;
    }

    protected AddTaskSubstation(Parcel in) {
        id = in.readInt();
        code = in.readString();
        name = in.readString();
        masterName = in.readString();
        masterPhone = in.readString();
        hotline = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(masterName);
        dest.writeString(masterPhone);
        dest.writeString(hotline);
    }

    public static final Creator<AddTaskSubstation> CREATOR = new Creator<AddTaskSubstation>() {
        @Override
        public AddTaskSubstation createFromParcel(Parcel in) {
            return new AddTaskSubstation(in);
        }

        @Override
        public AddTaskSubstation[] newArray(int size) {
            return new AddTaskSubstation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}

/*
 * Describes one project choice for a picker and can be passed through a Parcel. Its only
 * constructor reads from a Parcel, in the same order writeToParcel writes: company code and name,
 * name, the int id, then Number and the two contact strings. getPickerViewText supplies the text
 * the picker shows, and toString lists every field for logging.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 新增任务 执行
 */

public class AddTaskProject implements Parcelable, IPickerViewData {


    /**
     * companyCode : 1
     * companyName : 1
     * name : 检修0001
     * id : 1
     * Number : jiancha0001
     * contactPhone : 1
     * contactName : 1
     */

    public String companyCode;
    public String companyName;
    public String name;
    public int id;
    public String Number;
    public String contactPhone;
    public String contactName;

    /**
     * The order here must mirror writeToParcel exactly; id is the only int and sits fourth, so
     * moving it on one side shifts every later string.
     */
    protected AddTaskProject(Parcel in) {
        companyCode = in.readString();
        companyName = in.readString();
        name = in.readString();
        id = in.readInt();
        Number = in.readString();
        contactPhone = in.readString();
        contactName = in.readString();
    }

    public static final Creator<AddTaskProject> CREATOR = new Creator<AddTaskProject>() {
        @Override
        public AddTaskProject createFromParcel(Parcel in) {
            return new AddTaskProject(in);
        }

        @Override
        public AddTaskProject[] newArray(int size) {
            return new AddTaskProject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyCode);
        dest.writeString(companyName);
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeString(Number);
        dest.writeString(contactPhone);
        dest.writeString(contactName);
    }

    @Override
    public String toString() {
        return "AddTaskProject{" +
                "companyCode='" + companyCode + '\'' +
                ", companyName='" + companyName + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                ", Number='" + Number + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", contactName='" + contactName + '\'' +
                '}';
    }

    @Override
    public String getPickerViewText() {
        return String.format("%s", Number);
    }
}

/*
 * Holds one record with audit fields, a code and parentCode pair, names, picture paths, type and
 * remark, and serves both as Parcel data and as a picker entry. The Parcel constructor reads the
 * sixteen fields in the order writeToParcel writes them, CREATOR rebuilds instances, and
 * getPickerViewText supplies allName to the picker.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

public class CompanyBean implements Parcelable, IPickerViewData {
    public int id;
    public String createdBy;
    public String createdTime;
    public String updatedBy;
    public String updatedTime;
    /**
     * del is a String here, parceled with writeString, so it is not stored as a byte flag.
     */
    public String del;
    public int version;
    public String code;
    public String parentCode;
    public String name;
    public String allName;
    public String picsUrl;
    public String type;
    public String remark;
    /**
     * children is a single String, not a list, so any nested entries travel only as that text.
     */
    public String children;
    public String realPicsUrl;

    protected CompanyBean(Parcel in) {
        id = in.readInt();
        createdBy = in.readString();
        createdTime = in.readString();
        updatedBy = in.readString();
        updatedTime = in.readString();
        del = in.readString();
        version = in.readInt();
        code = in.readString();
        parentCode = in.readString();
        name = in.readString();
        allName = in.readString();
        picsUrl = in.readString();
        type = in.readString();
        remark = in.readString();
        children = in.readString();
        realPicsUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(createdBy);
        dest.writeString(createdTime);
        dest.writeString(updatedBy);
        dest.writeString(updatedTime);
        dest.writeString(del);
        dest.writeInt(version);
        dest.writeString(code);
        dest.writeString(parentCode);
        dest.writeString(name);
        dest.writeString(allName);
        dest.writeString(picsUrl);
        dest.writeString(type);
        dest.writeString(remark);
        dest.writeString(children);
        dest.writeString(realPicsUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompanyBean> CREATOR = new Creator<CompanyBean>() {
        @Override
        public CompanyBean createFromParcel(Parcel in) {
            return new CompanyBean(in);
        }

        @Override
        public CompanyBean[] newArray(int size) {
            return new CompanyBean[size];
        }
    };

    /**
     * Picker rows show allName, not name.
     */
    @Override
    public String getPickerViewText() {
        return allName;
    }
}

/*
 * Carries one user role: an int id, a name, a second name string nameZh, and a menus string. It
 * passes between components as a Parcelable and prints all four fields through toString.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class NewUserRole implements Parcelable {
    public int id;
    public String name;
    public String nameZh;
    public String menus;

    /**
     * Leaves id at 0 and the strings null, for code that assigns the fields afterwards.
     */
    public NewUserRole() {
    }

    /**
     * Reads id first, then name, nameZh and menus, the exact order writeToParcel uses.
     */
    protected NewUserRole(Parcel in) {
        id = in.readInt();
        name = in.readString();
        nameZh = in.readString();
        menus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(nameZh);
        dest.writeString(menus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewUserRole> CREATOR = new Creator<NewUserRole>() {
        @Override
        public NewUserRole createFromParcel(Parcel in) {
            return new NewUserRole(in);
        }

        @Override
        public NewUserRole[] newArray(int size) {
            return new NewUserRole[size];
        }
    };

    @Override
    public String toString() {
        return "NewUserRole{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", nameZh='" + nameZh + '\'' +
                ", menus='" + menus + '\'' +
                '}';
    }
}

/*
 * Pairs an old role string with a nested NewUserRole and carries both across a Parcel. The nested
 * role is written with writeParcelable and read back with NewUserRole's class loader; it comes
 * back null if none was sent. toString prints both values for logging.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRole implements Parcelable {

    public String oldRole;
    public NewUserRole role;

    protected UserRole(Parcel in) {
        oldRole = in.readString();
        role = in.readParcelable(NewUserRole.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oldRole);
        dest.writeParcelable(role, flags);
    }

    public static final Creator<UserRole> CREATOR = new Creator<UserRole>() {
        @Override
        public UserRole createFromParcel(Parcel source) {
            return new UserRole(source);
        }

        @Override
        public UserRole[] newArray(int size) {
            return new UserRole[size];
        }
    };

    @Override
    public String toString() {
        return "UserRole{" +
                "oldRole='" + oldRole + '\'' +
                ", role=" + role +
                '}';
    }
}

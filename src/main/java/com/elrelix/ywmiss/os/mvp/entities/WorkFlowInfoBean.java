/*
 * Carries one workflow step (its name, number, candidate users and chosen user) across Android
 * Parcels. The write method and the Parcel constructor must keep the same order: stepName, step,
 * list size, each list user, then selectedUser. UserCheck is not Parcelable, so writeUser and
 * readUser move its fields one by one. Each user gets a 1/0 presence flag first, so null entries
 * survive the round trip.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowInfoBean implements Parcelable {

    public String stepName;
    public int step;
    public List<UserCheck> userViewList;

    protected WorkFlowInfoBean(Parcel in) {
        stepName = in.readString();
        step = in.readInt();
        int size = in.readInt();
        // A size of -1 means the list was null when written, so userViewList is left null rather
        // than made empty.
        if (size >= 0) {
            userViewList = new ArrayList<UserCheck>(size);
            for (int i = 0; i < size; i++) {
                userViewList.add(readUser(in));
            }
        }
        selectedUser = readUser(in);
    }

    /**
     * A flag of 0 returns null without reading fields. Otherwise id, name and phone are read in
     * the order writeUser wrote them.
     */
    private UserCheck readUser(Parcel in) {
        if (in.readInt() == 0) {
            return null;
        }
        UserCheck user = new UserCheck();
        user.id = in.readInt();
        user.name = in.readString();
        user.phone = in.readString();
        return user;
    }

    private void writeUser(Parcel dest, UserCheck user) {
        dest.writeInt(user == null ? 0 : 1);
        if (user != null) {
            dest.writeInt(user.id);
            dest.writeString(user.name);
            dest.writeString(user.phone);
        }
    }

    public static final Creator<WorkFlowInfoBean> CREATOR = new Creator<WorkFlowInfoBean>() {
        @Override
        public WorkFlowInfoBean createFromParcel(Parcel in) {
            return new WorkFlowInfoBean(in);
        }

        @Override
        public WorkFlowInfoBean[] newArray(int size) {
            return new WorkFlowInfoBean[size];
        }
    };

    public UserCheck selectedUser;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stepName);
        dest.writeInt(step);
        if (userViewList == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(userViewList.size());
            for (UserCheck user : userViewList) {
                writeUser(dest, user);
            }
        }
        writeUser(dest, selectedUser);
    }

    public class UserCheck implements IPickerViewData {
        public int id;
        public String name;
        public String phone;

        @Override
        public String getPickerViewText() {
            return this.name;
        }
    }
}

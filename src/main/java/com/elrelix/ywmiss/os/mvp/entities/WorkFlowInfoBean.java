package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class WorkFlowInfoBean implements Parcelable {

    public String stepName;
    public int step;
    public List<UserCheck> userViewList;

    protected WorkFlowInfoBean(Parcel in) {
        stepName = in.readString();
        step = in.readInt();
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

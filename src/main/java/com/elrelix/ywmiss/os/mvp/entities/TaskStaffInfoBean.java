/*
 * Groups staffing data for one planned date: a head count, two flat lists of people and a list of
 * lists. The flat lists travel as typed lists through StatffPersonBean.CREATOR, while the nested
 * list goes through the generic writeList and readArrayList path. Both ends must keep the five
 * values in the same order.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TaskStaffInfoBean implements Parcelable {

    public String planDate; //yy/mm/dd
    public int count;  //人数
    public List<StatffPersonBean> opsUserList; //当天生成的任务下的人员信息
    public List<StatffPersonBean> myStaffList;   //同详情中的staffingInfo
    public List<List<StatffPersonBean>> staffList; //我的员工集合

    protected TaskStaffInfoBean(Parcel in) {
        planDate = in.readString();
        count = in.readInt();
        // createTypedArrayList pairs with writeTypedList and builds each element through the
        // CREATOR.
        opsUserList = in.createTypedArrayList(StatffPersonBean.CREATOR);
        myStaffList = in.createTypedArrayList(StatffPersonBean.CREATOR);
        // The generic list reader needs a class loader that can find StatffPersonBean for the
        // inner elements; each inner list written by writeList comes back as an ArrayList.
        staffList = in.readArrayList(StatffPersonBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(planDate);
        dest.writeInt(count);
        dest.writeTypedList(opsUserList);
        dest.writeTypedList(myStaffList);
        dest.writeList(staffList);
    }

    public static final Creator<TaskStaffInfoBean> CREATOR = new Creator<TaskStaffInfoBean>() {
        @Override
        public TaskStaffInfoBean createFromParcel(Parcel source) {
            return new TaskStaffInfoBean(source);
        }

        @Override
        public TaskStaffInfoBean[] newArray(int size) {
            return new TaskStaffInfoBean[size];
        }
    };

    @Override
    public String toString() {
        return "TaskStaffInfoBean{" +
                "planDate='" + planDate + '\'' +
                ", count=" + count +
                ", opsUserList=" + opsUserList +
                ", staffList=" + staffList +
                '}';
    }
}

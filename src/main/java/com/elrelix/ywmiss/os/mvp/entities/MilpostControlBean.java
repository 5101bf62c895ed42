/*
 * Holds milpost control data for one project: the project id, project and work time ranges as
 * strings, and a list of lists of ItemMilpostControl, parceled in declaration order.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MilpostControlBean implements Parcelable {
    public int projectId;
    public String projectBeginTime;
    public String projectEndTime;
    public String workBeginTime;
    public String workEndTime;
    public List<List<ItemMilpostControl>> statusList;

    protected MilpostControlBean(Parcel in) {
        projectId = in.readInt();
        projectBeginTime = in.readString();
        projectEndTime = in.readString();
        workBeginTime = in.readString();
        workEndTime = in.readString();
        // readList appends into the list it is given, so a fresh ArrayList is created first. The
        // class loader lets nested values resolve ItemMilpostControl, and each inner list comes
        // back as an ArrayList.
        statusList = new ArrayList<>();
        in.readList(statusList, ItemMilpostControl.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(projectId);
        dest.writeString(projectBeginTime);
        dest.writeString(projectEndTime);
        dest.writeString(workBeginTime);
        dest.writeString(workEndTime);
        // writeList writes each inner list through writeValue, which in turn writes that list's
        // elements with type tags.
        dest.writeList(statusList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MilpostControlBean> CREATOR = new Creator<MilpostControlBean>() {
        @Override
        public MilpostControlBean createFromParcel(Parcel in) {
            return new MilpostControlBean(in);
        }

        @Override
        public MilpostControlBean[] newArray(int size) {
            return new MilpostControlBean[size];
        }
    };
}

/*
 * Holds one project implementation plan as public fields: project identity, team, work scope and
 * time range, requirement texts, address and staffing, plus two attachment lists. The Parcel
 * constructor and writeToParcel move the fields in the same fixed sequence, with the two ints id
 * and zzRequire placed among the strings at their declared positions.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ImplementationPlanBean implements Parcelable {
    public int id;
    public String projectNumber;
    public String projectName;
    public String workTeam;
    public String projectWorkScope;
    public String construction;
    public String workBeginTime;
    public String workEndTime;
    public int zzRequire;
    public String zzRequireDetail;
    public String prepare;
    public String workRequire;
    public String acceptanceCriteria;

    public String csAddress;
    public String staffing;
    public List<EnclosureListBean> acceptanceCriteriaAccessory;
    public List<EnclosureListBean> workRequireAccessory;

    /**
     * Read order must mirror writeToParcel field for field, including the two readInt calls; a
     * mismatch silently assigns every later value to the wrong field rather than throwing.
     */
    protected ImplementationPlanBean(Parcel in) {
        id = in.readInt();
        projectNumber = in.readString();
        projectName = in.readString();
        workTeam = in.readString();
        projectWorkScope = in.readString();
        construction = in.readString();
        workBeginTime = in.readString();
        workEndTime = in.readString();
        zzRequire = in.readInt();
        zzRequireDetail = in.readString();
        prepare = in.readString();
        workRequire = in.readString();
        acceptanceCriteria = in.readString();
        csAddress = in.readString();
        staffing = in.readString();
        // writeList stores each element with a type tag, so readArrayList needs a class loader
        // that can see EnclosureListBean to rebuild the elements; a list written as null is read
        // back as null.
        acceptanceCriteriaAccessory = in.readArrayList(EnclosureListBean.class.getClassLoader());
        workRequireAccessory = in.readArrayList(EnclosureListBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(projectNumber);
        dest.writeString(projectName);
        dest.writeString(workTeam);
        dest.writeString(projectWorkScope);
        dest.writeString(construction);
        dest.writeString(workBeginTime);
        dest.writeString(workEndTime);
        dest.writeInt(zzRequire);
        dest.writeString(zzRequireDetail);
        dest.writeString(prepare);
        dest.writeString(workRequire);
        dest.writeString(acceptanceCriteria);
        dest.writeString(csAddress);
        dest.writeString(staffing);
        // The acceptance-criteria list is written first, so the read side must also take it first.
        dest.writeList(acceptanceCriteriaAccessory);
        dest.writeList(workRequireAccessory);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<ImplementationPlanBean> CREATOR = new Creator<ImplementationPlanBean>() {
        @Override
        public ImplementationPlanBean createFromParcel(Parcel in) {
            return new ImplementationPlanBean(in);
        }

        @Override
        public ImplementationPlanBean[] newArray(int size) {
            return new ImplementationPlanBean[size];
        }
    };
}

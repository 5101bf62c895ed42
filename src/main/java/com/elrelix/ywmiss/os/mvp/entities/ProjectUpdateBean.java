/*
 * Represents one step of a project process (process, step and user ids, names, status, creator and
 * date) plus an optional nested detail holding project name, number and remark, and passes it
 * between Android components as a Parcelable. writeToParcel writes four ints and five strings,
 * then an int flag for detail followed by its three strings only when detail is non-null. The
 * Parcel constructor reads in the same order and leaves detail null when the flag is 0.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectUpdateBean implements Parcelable {

    /**
     * An inner, non-static class, so each instance is tied to an enclosing ProjectUpdateBean; the
     * Parcel constructor can create one directly because it runs inside such an instance.
     */
    public class details{
        public String projectName;
        public String projectNumber;
        public String remark;
    }

    /**
     * projectName : 项目1
     * projectNumber : 17060990
     * remark : 跟客户确认时间
     */

    public details detail;
    public int processId;
    public int stepId;
    public int createdUserId;
    public int stepUserId;
    public String step;

    public String name;
    public String stepStatus;
    public String createdUser;
    public String createdDate;

    protected ProjectUpdateBean(Parcel in) {
        processId = in.readInt();
        stepId = in.readInt();
        createdUserId = in.readInt();
        stepUserId = in.readInt();
        step = in.readString();
        name = in.readString();
        stepStatus = in.readString();
        createdUser = in.readString();
        createdDate = in.readString();
        // Any nonzero flag means detail was written; with flag 1, the next three strings become
        // projectName, projectNumber and remark.
        if (in.readInt() != 0) {
            detail = new details();
            detail.projectName = in.readString();
            detail.projectNumber = in.readString();
            detail.remark = in.readString();
        }
    }

    public static final Creator<ProjectUpdateBean> CREATOR = new Creator<ProjectUpdateBean>() {
        @Override
        public ProjectUpdateBean createFromParcel(Parcel in) {
            return new ProjectUpdateBean(in);
        }

        @Override
        public ProjectUpdateBean[] newArray(int size) {
            return new ProjectUpdateBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(processId);
        dest.writeInt(stepId);
        dest.writeInt(createdUserId);
        dest.writeInt(stepUserId);
        dest.writeString(step);
        dest.writeString(name);
        dest.writeString(stepStatus);
        dest.writeString(createdUser);
        dest.writeString(createdDate);
        // The flag lets a null detail round-trip as null; without it, the write would dereference
        // detail.projectName on a null detail, and the reader could not tell whether three strings
        // follow.
        dest.writeInt(detail != null ? 1 : 0);
        if (detail != null) {
            dest.writeString(detail.projectName);
            dest.writeString(detail.projectNumber);
            dest.writeString(detail.remark);
        }
    }
}

/*
 * Holds the outcome of importing one task: project, location, contact and vehicle fields, a report
 * count and progress, plus station, staff and error lists. writeToParcel writes the scalar fields
 * in a fixed order and then the three lists as typed lists. The Parcel constructor reads the same
 * sequence back, rebuilding list elements through each element type's CREATOR. errorMap stays out
 * of this path, so only errorList survives a round trip.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

public class TaskImportResult implements Parcelable {
    public String projectNumber; // 항목번호",
    public String projectName; // 항목명",
    public String taskAddress; // 위치정보",
    public String taskName; // "과제명",
    public String taskType; // "과제유형",
    public String contactName; // 연락담당자",
    public String contactPhone; //"연락담당자 전화번호",
    public String car1;
    public String car2;
    public String car3;
    public String car4;
    public String car5;
    /**
     * Read and written as an int between car5 and projectProgress; moving it on one side changes
     * the parcel layout.
     */
    public int reportCount; // 실차기록개수",
    public String projectProgress; // 진행상태",
    public List<TaskStationInfoBean> stationList; // 발전소정보",
    public List<TaskStaffInfoBean> details;
    public List<TaskImportErrorBean> errorList;

    // Not written to the parcel
    public Map<Integer, String> errorMap;

    /**
     * Builds a debug string of the fields, including the lists and errorMap but not errorList;
     * list contents print through their elements' own toString.
     */
    @Override
    public String toString() {
        return "TaskImportResult{" +
                "projectNumber='" + projectNumber + '\'' +
                ", projectName='" + projectName + '\'' +
                ", taskAddress='" + taskAddress + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskType='" + taskType + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", car1='" + car1 + '\'' +
                ", car2='" + car2 + '\'' +
                ", car3='" + car3 + '\'' +
                ", car4='" + car4 + '\'' +
                ", car5='" + car5 + '\'' +
                ", reportCount=" + reportCount +
                ", projectProgress='" + projectProgress + '\'' +
                ", stationList=" + stationList +
                ", details=" + details +
                ", errorMap=" + errorMap +
                '}';
    }

    /**
     * Must read in writeToParcel order. The three lists come last, in the order stationList,
     * details, errorList, each with its own element CREATOR, so swapping them would hand bytes to
     * the wrong type.
     */
    protected TaskImportResult(Parcel in) {
        projectNumber = in.readString();
        projectName = in.readString();
        taskAddress = in.readString();
        taskName = in.readString();
        taskType = in.readString();
        contactName = in.readString();
        contactPhone = in.readString();
        car1 = in.readString();
        car2 = in.readString();
        car3 = in.readString();
        car4 = in.readString();
        car5 = in.readString();
        reportCount = in.readInt();
        projectProgress = in.readString();
        // A list written as null on the other side reads back as null rather than as an empty
        // list.
        stationList = in.createTypedArrayList(TaskStationInfoBean.CREATOR);
        details = in.createTypedArrayList(TaskStaffInfoBean.CREATOR);
        errorList = in.createTypedArrayList(TaskImportErrorBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectNumber);
        dest.writeString(projectName);
        dest.writeString(taskAddress);
        dest.writeString(taskName);
        dest.writeString(taskType);
        dest.writeString(contactName);
        dest.writeString(contactPhone);
        dest.writeString(car1);
        dest.writeString(car2);
        dest.writeString(car3);
        dest.writeString(car4);
        dest.writeString(car5);
        dest.writeInt(reportCount);
        dest.writeString(projectProgress);
        // Each writeTypedList writes a count and then every element, or -1 for a null list.
        dest.writeTypedList(stationList);
        dest.writeTypedList(details);
        dest.writeTypedList(errorList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskImportResult> CREATOR = new Creator<TaskImportResult>() {
        @Override
        public TaskImportResult createFromParcel(Parcel in) {
            return new TaskImportResult(in);
        }

        @Override
        public TaskImportResult[] newArray(int size) {
            return new TaskImportResult[size];
        }
    };
}

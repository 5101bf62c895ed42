/*
 * Holds one maintenance task's fields and carries them across an Android Parcel. writeToParcel
 * writes twenty-one values in a fixed order, and the Parcel constructor reads them back in exactly
 * that order, so any field that is added, removed or moved must change on both sides together.
 * CREATOR is what the framework calls to rebuild one task or an array of them. toString prints
 * every field for logging.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

//    contactPhone (string, optional): 联系电话 ,
//     clientUserName (string, optional): 客户经理 ,
//    opsName (string, optional): 运维人员 ,
//     troubleDesc (string, optional): 缺陷描述 ,
//    taskCode (string, optional): 任务编号 ,
//     creatorUserName (string, optional): 创建人 ,
//    createdDate (string, optional): 创建时间

public class TaskInfo implements Parcelable {

    public int id;
    public String projectName;
    public String projectNumber;
    public String taskName;
    public String updatedTime; //最后更新时间
    public String taskStatus;  //pending,paused,refused,completed,doing
    public String taskType;
    public int substationId;
    public String substationName;
    public String planBeginTime;
    public String planEndTime;
    public boolean timeOut;
    /**
     * The true initializer runs before the Parcel constructor body, which then replaces it with
     * the stored flag, so after unparcelling the value is whatever the sender had.
     */
    public boolean notified = true;
    public String clientUserName;
    public String contactPhone;
    public String opsName;
    public String troubleDesc;
    public String taskCode;
    public String creatorUserName;
    public String createdDate;
    public String substationCode;


    /**
     * The only constructor rebuilds a task from a parcel, reading in the same sequence that
     * writeToParcel used; one read of the wrong type or out of order shifts every field after it.
     */
    protected TaskInfo(Parcel in) {
        id = in.readInt();
        projectName = in.readString();
        projectNumber = in.readString();
        taskName = in.readString();
        updatedTime = in.readString();
        taskStatus = in.readString();
        taskType = in.readString();
        substationId = in.readInt();
        substationName = in.readString();
        planBeginTime = in.readString();
        planEndTime = in.readString();
        // Booleans travel as one byte and any non-zero byte reads as true; for example, timeOut
        // written as 1 comes back true and 0 comes back false.
        timeOut = in.readByte()!=0;
        notified = in.readByte()!=0;
        clientUserName = in.readString();
        contactPhone = in.readString();
        opsName = in.readString();
        troubleDesc = in.readString();
        taskCode = in.readString();
        creatorUserName = in.readString();
        createdDate = in.readString();
        substationCode = in.readString();
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor depends on; keep the two
        // sequences in step.
        dest.writeInt(id);
        dest.writeString(projectName);
        dest.writeString(projectNumber);
        dest.writeString(taskName);
        dest.writeString(updatedTime);
        dest.writeString(taskStatus);
        dest.writeString(taskType);
        dest.writeInt(substationId);
        dest.writeString(substationName);
        dest.writeString(planBeginTime);
        dest.writeString(planEndTime);
        // Encodes the flag as 1 or 0 to match the readByte()!=0 decoding.
        dest.writeByte((byte) (timeOut?1:0));
        dest.writeByte((byte) (notified?1:0));
        dest.writeString(clientUserName);
        dest.writeString(contactPhone);
        dest.writeString(opsName);
        dest.writeString(troubleDesc);
        dest.writeString(taskCode);
        dest.writeString(creatorUserName);
        dest.writeString(createdDate);
        dest.writeString(substationCode);
    }

    /**
     * Used by the Parcelable machinery to rebuild tasks; newArray lets it size typed arrays.
     */
    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel source) {
            return new TaskInfo(source);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };

    @Override
    public String toString() {
        // Includes every parcelled field, the contact phone among them, so that value appears in
        // any log output.
        return "TaskInfo{" +
                "id=" + id +
                ", projectName='" + projectName + '\'' +
                ", projectNumber='" + projectNumber + '\'' +
                ", taskName='" + taskName + '\'' +
                ", updatedTime='" + updatedTime + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", taskType='" + taskType + '\'' +
                ", substationId=" + substationId +
                ", substationName='" + substationName + '\'' +
                ", planBeginTime='" + planBeginTime + '\'' +
                ", planEndTime='" + planEndTime + '\'' +
                ", timeOut=" + timeOut +
                ", notified=" + notified +
                ", clientUserName='" + clientUserName + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", opsName='" + opsName + '\'' +
                ", troubleDesc='" + troubleDesc + '\'' +
                ", taskCode='" + taskCode + '\'' +
                ", creatorUserName='" + creatorUserName + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", substationCode='" + substationCode + '\'' +
                '}';
    }
}

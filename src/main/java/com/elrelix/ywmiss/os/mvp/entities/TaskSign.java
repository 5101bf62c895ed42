/*
 * Holds one sign-in: a task id, an attendance string, a latitude and longitude, and an image url,
 * all private and set only by a constructor. The parcel carries them as an int, a string, two
 * doubles and a string, read back in that same order.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

//签到的实体类
public class TaskSign implements Parcelable {
    private int taskId;
    private String attendance; //测站编号
    private double signInLat; //纬度
    private double signInLng; //经度
    private String signImg; //当前图片的url

    public TaskSign(int taskId, String attendance, double signInLat, double signInLng, String signImg) {
        this.taskId = taskId;
        this.attendance = attendance;
        this.signInLat = signInLat;
        this.signInLng = signInLng;
        this.signImg = signImg;
    }

    /**
     * Latitude is read before longitude to match the write order; swapping them would exchange the
     * coordinates without raising any error.
     */
    protected TaskSign(Parcel in) {
        taskId = in.readInt();
        attendance = in.readString();
        signInLat = in.readDouble();
        signInLng = in.readDouble();
        signImg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeString(attendance);
        dest.writeDouble(signInLat);
        dest.writeDouble(signInLng);
        dest.writeString(signImg);
    }

    public static final Creator<TaskSign> CREATOR = new Creator<TaskSign>() {
        @Override
        public TaskSign createFromParcel(Parcel source) {
            return new TaskSign(source);
        }

        @Override
        public TaskSign[] newArray(int size) {
            return new TaskSign[size];
        }
    };
}

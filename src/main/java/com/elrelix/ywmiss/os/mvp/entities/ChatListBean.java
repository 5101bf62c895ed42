/*
 * Holds one chat message with its sender, time, text and a direction flag, and copies it through a
 * Parcel in the order sender, time, text, flag, which both the constructor and writeToParcel
 * follow.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatListBean implements Parcelable {
    public String createdBy;// 发送者名称
    public String createdTime;// 发送消息时间
    public String description;// 消息内容
    /**
     * The flag is an int rather than a boolean, so values other than 0 and 1 pass through the
     * Parcel unchanged.
     */
    public int isSelf;// 1代表自己发送给他人，0代表他人发送给自己

    protected ChatListBean(Parcel in) {
        createdBy = in.readString();
        createdTime = in.readString();
        description = in.readString();
        isSelf = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createdBy);
        dest.writeString(createdTime);
        dest.writeString(description);
        dest.writeInt(isSelf);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatListBean> CREATOR = new Creator<ChatListBean>() {
        @Override
        public ChatListBean createFromParcel(Parcel in) {
            return new ChatListBean(in);
        }

        @Override
        public ChatListBean[] newArray(int size) {
            return new ChatListBean[size];
        }
    };
}

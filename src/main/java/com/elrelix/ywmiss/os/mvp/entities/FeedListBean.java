/*
 * Models one entry in a feedback list: id, time, title, description, picture URL, processed flag
 * and owning user, plus an unread count. It is parcelled in a fixed order that encodes the
 * nullable processed flag as one of three byte values.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedListBean implements Parcelable {


    public int id;    //id
    public String createdTime;    //生成时间
    public String title;    //标题
    public String description;    //描述
    public String picsUrl;    //图片URL
    /**
     * A boxed Boolean, so unlike a primitive it has a third state, null, meaning no value was
     * given.
     */
    public Boolean processed;    //是否被处理
    public int userId;    //用户id

    /**
     * A total of unread entries carried by each item, not a property of this one feedback.
     */
    public int noReadCount;    //总未读条数

    protected FeedListBean(Parcel in) {
        id = in.readInt();
        createdTime = in.readString();
        title = in.readString();
        description = in.readString();
        picsUrl = in.readString();
        // Decodes the tri-state byte: 0 gives null, 1 gives true, and any other value, such as the
        // 2 written for false, gives false.
        byte tmpProcessed = in.readByte();
        processed = tmpProcessed == 0 ? null : tmpProcessed == 1;
        userId = in.readInt();
        noReadCount = in.readInt();
    }

    public static final Creator<FeedListBean> CREATOR = new Creator<FeedListBean>() {
        @Override
        public FeedListBean createFromParcel(Parcel in) {
            return new FeedListBean(in);
        }

        @Override
        public FeedListBean[] newArray(int size) {
            return new FeedListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(createdTime);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(picsUrl);
        // Encodes null as 0, true as 1 and false as 2, which keeps null distinct from false. For
        // example, processed = false writes 2, and the constructor reads 2 as 2 == 1, which is
        // false.
        dest.writeByte((byte) (processed == null ? 0 : processed ? 1 : 2));
        dest.writeInt(userId);
        dest.writeInt(noReadCount);
    }

}

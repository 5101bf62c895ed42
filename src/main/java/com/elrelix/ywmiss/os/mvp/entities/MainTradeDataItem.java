/*
 * Describes one home-page entry: text fields, target and picture URLs, an int type, a local
 * resource id, and an action type with an optional Uri and Bundle. Its Parcelable code carries the
 * six fields from title through remark. The extra constructors fill the resource id and action
 * fields for entries built in code.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.elrelix.ywmiss.os.constant.ActionDefine;

public class MainTradeDataItem implements Parcelable {
    public String title;
    public String targetUrl;
    public int type;
    public String picsUrl;
    public String description;
    public String remark;
    public int resId;
    public ActionDefine.ActionType actionType = ActionDefine.ActionType.None;
    public Uri uri;// 可选项
    /**
     * Marked transient, so serializers that honour that modifier leave it out.
     */
    public transient Bundle bundle;// 可选项


    public MainTradeDataItem() {
    }

    /**
     * Reads title, targetUrl, type, picsUrl, description and remark in the order they were
     * written; the other fields keep their declared defaults, so actionType is None.
     */
    protected MainTradeDataItem(Parcel in) {
        title = in.readString();
        targetUrl = in.readString();
        type = in.readInt();
        picsUrl = in.readString();
        description = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(targetUrl);
        dest.writeInt(type);
        dest.writeString(picsUrl);
        dest.writeString(description);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MainTradeDataItem> CREATOR = new Creator<MainTradeDataItem>() {
        @Override
        public MainTradeDataItem createFromParcel(Parcel in) {
            return new MainTradeDataItem(in);
        }

        @Override
        public MainTradeDataItem[] newArray(int size) {
            return new MainTradeDataItem[size];
        }
    };

    @Override
    public String toString() {
        return "MainTradeDataItem{" +
                "title='" + title + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", type=" + type +
                ", picsUrl='" + picsUrl + '\'' +
                ", description='" + description + '\'' +
                ", remark='" + remark + '\'' +
                ", resId=" + resId +
                '}';
    }

    /**
     * Sets only title and resId; actionType stays None, and uri and bundle stay null.
     */
    public MainTradeDataItem(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    /**
     * Same as the two-argument form plus an action type and a Uri; bundle stays null.
     */
    public MainTradeDataItem(String title, int resId, ActionDefine.ActionType actionType, Uri uri) {
        this.title = title;
        this.actionType = actionType;
        this.resId = resId;
        this.uri = uri;

    }

    public MainTradeDataItem(String title, int resId, ActionDefine.ActionType actionType, Uri uri, Bundle bundle) {
        this.title = title;
        this.resId = resId;
        this.actionType = actionType;
        this.uri = uri;
        this.bundle = bundle;
    }
}

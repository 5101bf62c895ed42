/*
 * One entry in a terminal list, with every field held as a string, ids included. The trouble value
 * is also kept as text rather than a boolean. Both parcel methods pass the eight strings in one
 * shared order.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalListBean implements Parcelable {

    //            "remark": "无",
//            "id": "3",
//            "bayId": 3,
//            "code": "cd708f06-6fee-11e8-b36e-28924a7139aa",
//            "type": "测点15",
//            "name": "测点15",
//            "picsUrl": "无",
//    "trouble":"true"  //taskType为隐患时，参与页面逻辑，但不显示在UI上
//    "marking": true, 参与页面逻辑，但不显示在UI上
    public String id;
    public String bayId;
    public String code;
    public String picsUrl;
    public String terminalType;
    public String name;
    public String remark;
    /**
     * Held as text, so checks against it must compare strings such as "true" rather than test a
     * boolean.
     */
    public String trouble;


    /**
     * Because all eight values are strings, a mismatch with writeToParcel's order would not throw
     * but would move values into the wrong fields.
     */
    protected TerminalListBean(Parcel in) {
        id = in.readString();
        bayId = in.readString();
        code = in.readString();
        picsUrl = in.readString();
        terminalType = in.readString();
        name = in.readString();
        remark = in.readString();
        trouble = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bayId);
        dest.writeString(code);
        dest.writeString(picsUrl);
        dest.writeString(terminalType);
        dest.writeString(name);
        dest.writeString(remark);
        dest.writeString(trouble);
    }

    public static final Creator<TerminalListBean> CREATOR = new Creator<TerminalListBean>() {
        @Override
        public TerminalListBean createFromParcel(Parcel source) {
            return new TerminalListBean(source);
        }

        @Override
        public TerminalListBean[] newArray(int size) {
            return new TerminalListBean[size];
        }
    };
}

/*
 * Represents one node in a tree of bays and terminals, where children holds nested nodes of the
 * same type, and moves the whole tree through a Parcel. writeToParcel and the Parcel constructor
 * walk the fields in the same order and recurse through children using this class's own CREATOR.
 * isSelected is never written to the parcel, so an unparcelled copy always starts with it false.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 添加任务 终端 间隔
 */

public class AddTaskBayTerminal implements Parcelable {

    /**
     * id : 3
     * code : 一河口2I线119
     * name : 119
     * picsUrl :
     * type : 220KV,Bay
     * fullName : 一河口变电站-一河口2I线119
     * remark :
     * children : [{"id":2,"code":"一河口站一河口2I线119间隔光伏#2","name":"站一河口2I线119间隔光伏#2","picsUrl":"","type":"PV","fullName":"一河口变电站-一河口2I线119-一河口站一河口2I线119间隔光伏#2","remark":"","children":[],"allName":"PV"}]
     * allName : 220KV,Bay
     */

    public int id;
    public String code;
    public String parentCode;
    public String name;
    public String picsUrl;
    public String type;
    public String fullName;
    public String allName;
    public String remark;
    public boolean isSelected = false;
    public List<AddTaskBayTerminal> children;
    public String terminalType;
    public String terminalStatus;


    /**
     * The read order, with parentCode after code and fullName and allName before picsUrl, differs
     * from the declaration order; only agreement with writeToParcel matters.
     */
    protected AddTaskBayTerminal(Parcel in) {
        id = in.readInt();
        code = in.readString();
        parentCode = in.readString();
        name = in.readString();
        fullName = in.readString();
        allName = in.readString();
        picsUrl = in.readString();
        type = in.readString();
        terminalType = in.readString();
        terminalStatus = in.readString();
        remark = in.readString();
        // Each child is built through CREATOR, which re-enters this constructor, so a tree of any
        // depth is rebuilt in the same depth-first order writeTypedList produced.
        children = in.createTypedArrayList(CREATOR);
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public static final Creator<AddTaskBayTerminal> CREATOR = new Creator<AddTaskBayTerminal>() {
        @Override
        public AddTaskBayTerminal createFromParcel(Parcel in) {
            return new AddTaskBayTerminal(in);
        }

        @Override
        public AddTaskBayTerminal[] newArray(int size) {
            return new AddTaskBayTerminal[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(parentCode);
        dest.writeString(name);
        dest.writeString(fullName);
        dest.writeString(allName);
        dest.writeString(picsUrl);
        dest.writeString(type);
        dest.writeString(terminalType);
        dest.writeString(terminalStatus);
        dest.writeString(remark);
        dest.writeTypedList(children);
    }
}

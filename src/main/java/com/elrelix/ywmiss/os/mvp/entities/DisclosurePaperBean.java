/*
 * Carries one project disclosure record, with client, schedule, price and contact details plus two
 * nested lists, so it can be sent between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel are the only place where the wire layout is fixed: each field is
 * written and read back in the same fixed order. The nested outSourcing and accessory lists are
 * delegated to their own element CREATORs, so those element classes must parcel symmetrically as
 * well.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Instances come only from the Parcel constructor here; nothing in this class builds one from
 * scratch.
 */
public class DisclosurePaperBean implements Parcelable {

    /**
     * Declared first but parcelled sixth, after the four audit strings; declaration order has no
     * effect on the parcel layout.
     */
    public boolean del;
    public int id;
    public String createdBy;
    public String createdTime;
    public String updatedBy;
    public String updatedTime;
    public String projectSummary;    //项目概述 期望目标 技术要求，保障要求，等
    public String serviceContent;    //服务工作内容和范围
    /**
     * An integer code, not text; its meaning depends on whoever sets it, since no values are
     * defined in this class.
     */
    public int materialSupportType;    //甲方物资支持类型
    public String needProjectDetail;    //甲方须提供资料
    public String clientSupport;    //甲方须提供的必要人力支持信息
    public String remark;    //备注
    public String projectNumber;    //项目编号
    public String clientName;    //客户名称
    public String projectName;    //项目名称
    public String csAddress;    //客户地址
    public String projectBeginTime;    //项目开始时间
    public String projectEndTime;    //项目结束时间
    public String servicePrice;    //项目服务价格
    public String arName;    //客户负责人
    public String arPhone;    //客户负责人电话
    public String pmName;    //三方项目经理
    public String pmPhone;    //三方项目经理电话
    public String smName;    //三方销售
    public String smPhone;    //三方销售电话
    public String pmoName;    //三方项目助理
    public String pmoPhone;       //三方项目助理电话
    public String tsName;    //技术支持
    public String tsPhone;       //技术支持电话
    public String busName;    //事业领导
    public String busPhone;       //事业领导电话
    public List<AssistPeople> outSourcing;    //外协人员配置List
    public List<EnclosureListBean> accessory;   //附件List


    /**
     * Order here must mirror writeToParcel field for field. For example, moving the del byte ahead
     * of createdBy would make createdBy read starting at that byte and shift every following
     * string.
     */
    protected DisclosurePaperBean(Parcel in) {
        id = in.readInt();
        createdBy = in.readString();
        createdTime = in.readString();
        updatedBy = in.readString();
        updatedTime = in.readString();
        // A boolean is stored as one byte: 1 for true, 0 for false, so any non-zero byte decodes
        // as true.
        del = in.readByte() != 0;
        projectSummary = in.readString();
        serviceContent = in.readString();
        materialSupportType = in.readInt();
        needProjectDetail = in.readString();
        clientSupport = in.readString();
        remark = in.readString();
        projectNumber = in.readString();
        clientName = in.readString();
        projectName = in.readString();
        csAddress = in.readString();
        projectBeginTime = in.readString();
        projectEndTime = in.readString();
        servicePrice = in.readString();
        arName = in.readString();
        arPhone = in.readString();
        pmName = in.readString();
        pmPhone = in.readString();
        smName = in.readString();
        smPhone = in.readString();
        pmoName = in.readString();
        pmoPhone = in.readString();
        tsName = in.readString();
        tsPhone = in.readString();
        busName = in.readString();
        busPhone = in.readString();
        // Each list is rebuilt through its element class's CREATOR, and the two lists are read in
        // the same order they are written: outSourcing first, then accessory.
        outSourcing = in.createTypedArrayList(AssistPeople.CREATOR);
        accessory = in.createTypedArrayList(EnclosureListBean.CREATOR);
    }

    public static final Creator<DisclosurePaperBean> CREATOR = new Creator<DisclosurePaperBean>() {
        @Override
        public DisclosurePaperBean createFromParcel(Parcel in) {
            return new DisclosurePaperBean(in);
        }

        @Override
        public DisclosurePaperBean[] newArray(int size) {
            return new DisclosurePaperBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first five values (id and the creation and update audit fields) go out before del,
        // matching the constructor's read order.
        dest.writeInt(id);
        dest.writeString(createdBy);
        dest.writeString(createdTime);
        dest.writeString(updatedBy);
        dest.writeString(updatedTime);
        dest.writeByte((byte) (del ? 1 : 0));
        dest.writeString(projectSummary);
        dest.writeString(serviceContent);
        dest.writeInt(materialSupportType);
        dest.writeString(needProjectDetail);
        dest.writeString(clientSupport);
        dest.writeString(remark);
        dest.writeString(projectNumber);
        dest.writeString(clientName);
        dest.writeString(projectName);
        dest.writeString(csAddress);
        dest.writeString(projectBeginTime);
        dest.writeString(projectEndTime);
        dest.writeString(servicePrice);
        dest.writeString(arName);
        dest.writeString(arPhone);
        dest.writeString(pmName);
        dest.writeString(pmPhone);
        dest.writeString(smName);
        dest.writeString(smPhone);
        dest.writeString(pmoName);
        dest.writeString(pmoPhone);
        dest.writeString(tsName);
        dest.writeString(tsPhone);
        dest.writeString(busName);
        dest.writeString(busPhone);
        // writeTypedList writes a length prefix and then each element's own writeToParcel output,
        // so a null list round-trips as null.
        dest.writeTypedList(outSourcing);
        dest.writeTypedList(accessory);
    }

}

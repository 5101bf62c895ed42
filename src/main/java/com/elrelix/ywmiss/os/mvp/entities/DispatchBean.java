/*
 * Holds the form data for a dispatch request: numeric type codes, project identification, planned
 * and demanded time ranges, client contact details and free-text fields. It can be built empty and
 * filled through setters, or rebuilt from a Parcel. writeToParcel and the Parcel constructor share
 * one fixed field order, so an instance survives being passed between Android components. The
 * fields are also public, so callers may set them directly instead of going through the accessors.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class DispatchBean implements Parcelable {


    /**
     * The four type fields below are plain int codes with no default other than 0, which is what
     * an empty bean carries until a setter runs.
     */
    public int demandType;    //需求类型
    public int orderType;    //订购类型
    public int projectType;    //项目类型
    public int projectSubtype;    //项目子类型
    public String projectNumber;    //项目编号
    public String projectName;    //项目名称
    /**
     * Times are kept as strings exactly as supplied; nothing here parses or checks them, including
     * whether the end comes after the start.
     */
    public String planBeginTime;    //项目开始时间
    public String planEndTime;    //项目结束时间
    public boolean isTriangleMarketing;    //是否是三方营销订单
    public String applyContent;    //申请内容
    public String demandBeginTime;    //需求开始时间
    public String demandEndTime;    //需求结束时间
    public String demandAddress;    //需求地址
    public String clientName;    //客户名称
    public String clientPhone;    //客户电话
    public String remark;    //备注
    public String reason;    //申请原因


    /**
     * No-argument constructor used to build a bean field by field through the setters before
     * sending it on.
     */
    public DispatchBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: four ints, four strings, one boolean byte,
     * then eight strings. Inserting a field in one method and not the other misaligns everything
     * after it.
     */
    protected DispatchBean(Parcel in) {
        demandType = in.readInt();
        orderType = in.readInt();
        projectType = in.readInt();
        projectSubtype = in.readInt();
        projectNumber = in.readString();
        projectName = in.readString();
        planBeginTime = in.readString();
        planEndTime = in.readString();
        // Decodes the one-byte boolean written by writeToParcel: 0 gives false and any other value
        // gives true.
        isTriangleMarketing = in.readByte() != 0;
        applyContent = in.readString();
        demandBeginTime = in.readString();
        demandEndTime = in.readString();
        demandAddress = in.readString();
        clientName = in.readString();
        clientPhone = in.readString();
        remark = in.readString();
        reason = in.readString();
    }

    /**
     * Parcelable factory that the platform looks up by the field name CREATOR when rebuilding this
     * class from a Parcel.
     */
    public static final Creator<DispatchBean> CREATOR = new Creator<DispatchBean>() {
        @Override
        public DispatchBean createFromParcel(Parcel in) {
            return new DispatchBean(in);
        }

        @Override
        public DispatchBean[] newArray(int size) {
            return new DispatchBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean sits between planEndTime and applyContent in the stream, and the constructor
        // reads it at exactly that position.
        dest.writeInt(demandType);
        dest.writeInt(orderType);
        dest.writeInt(projectType);
        dest.writeInt(projectSubtype);
        dest.writeString(projectNumber);
        dest.writeString(projectName);
        dest.writeString(planBeginTime);
        dest.writeString(planEndTime);
        // Stores isTriangleMarketing as 1 or 0 in one byte.
        dest.writeByte((byte) (isTriangleMarketing ? 1 : 0));
        dest.writeString(applyContent);
        dest.writeString(demandBeginTime);
        dest.writeString(demandEndTime);
        dest.writeString(demandAddress);
        dest.writeString(clientName);
        dest.writeString(clientPhone);
        dest.writeString(remark);
        dest.writeString(reason);
    }

    /**
     * Plain accessors follow; each one reads or writes the public field of the same name with no
     * checks or conversion.
     */
    public int getDemandType() {
        return demandType;
    }

    public void setDemandType(int demandType) {
        this.demandType = demandType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public int getProjectSubtype() {
        return projectSubtype;
    }

    public void setProjectSubtype(int projectSubtype) {
        this.projectSubtype = projectSubtype;
    }

    public String getProjectNumber() {
        return projectNumber;
    }

    public void setProjectNumber(String projectNumber) {
        this.projectNumber = projectNumber;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPlanBeginTime() {
        return planBeginTime;
    }

    public void setPlanBeginTime(String planBeginTime) {
        this.planBeginTime = planBeginTime;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    /**
     * Getter named getIsTriangleMarketing to match the field name that begins with "is".
     */
    public boolean getIsTriangleMarketing() {
        return isTriangleMarketing;
    }

    /**
     * Assigns the parameter triangleMarketing to the field isTriangleMarketing.
     */
    public void setIsTriangleMarketing(boolean triangleMarketing) {
        isTriangleMarketing = triangleMarketing;
    }

    public String getApplyContent() {
        return applyContent;
    }

    public void setApplyContent(String applyContent) {
        this.applyContent = applyContent;
    }

    public String getDemandBeginTime() {
        return demandBeginTime;
    }

    public void setDemandBeginTime(String demandBeginTime) {
        this.demandBeginTime = demandBeginTime;
    }

    public String getDemandEndTime() {
        return demandEndTime;
    }

    public void setDemandEndTime(String demandEndTime) {
        this.demandEndTime = demandEndTime;
    }

    public String getDemandAddress() {
        return demandAddress;
    }

    public void setDemandAddress(String demandAddress) {
        this.demandAddress = demandAddress;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}

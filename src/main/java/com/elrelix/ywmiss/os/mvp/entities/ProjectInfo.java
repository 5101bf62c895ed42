/*
 * Describes one project's details (client, identifiers, amounts, OPS and client contacts, budget
 * fields, creator and planned dates) as a Parcelable. Every field except id is a String, including
 * amounts, budgets and taskCount, so values travel as text and nothing is parsed here.
 * writeToParcel writes id as an int and then the 29 strings in declaration order, and the Parcel
 * constructor reads them back in that same order. toString prints every field for logging.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**项目上报(07)-项目详细信息
 *
 */
public class ProjectInfo implements Parcelable {
    /**
     * This is the only numeric field. It is written first with writeInt, so the constructor must
     * read it first with readInt, before any string.
     */
    public int id;

    /**
     * Kept apart from clientName further down; each is parcelled and printed on its own.
     */
    public String clientUserName;
    public String clientCompany;

    //项目基础信息
    public String projectName;
    public String projectContent;
    public String contractNumber;
    public String projectNumber;
    public String projectCode;
    /**
     * Kept as text, so formatting or an empty value reaches callers unchanged; any caller needing
     * arithmetic must parse it and handle non-numeric or null input.
     */
    public String contractAmount;
    public String projectType;
    public String signBack;

    //OPS信息
    public String salesman;
    public String opsName;
    public String opsPhone;

    //客户人员
    public String clientName;
    public String clientPhone;

    //仅限新城
    public String projectBudget;
    public String entryProcedures;
    public String progress;
    public String settleType;

    //仅限电联
    public String materialBudget;
    public String constructBudget;
    public String constructContractFee;


    public String createdTime;
    public String remark;
    /**
     * A String even though it reads like a count, so it can be null or non-numeric; parse it
     * before comparing.
     */
    public String taskCount;

    public String creatorUserName;
    /**
     * createdTime and createdDate are separate values, and both are parcelled and printed by
     * toString.
     */
    public String createdDate;
    public String planBeginTime;
    public String planEndTime;


    /**
     * Reads exactly what writeToParcel produces: one int and then 29 strings. Adding a field on
     * one side only shifts every later value. For example, a new string read just before
     * projectName would take projectName's value and leave projectName holding projectContent.
     */
    protected ProjectInfo(Parcel in) {
        id = in.readInt();
        clientUserName = in.readString();
        clientCompany = in.readString();
        projectName = in.readString();
        projectContent = in.readString();
        contractNumber = in.readString();
        projectNumber = in.readString();
        projectCode = in.readString();
        contractAmount = in.readString();
        projectType = in.readString();
        signBack = in.readString();
        salesman = in.readString();
        opsName = in.readString();
        opsPhone = in.readString();
        clientName = in.readString();
        clientPhone = in.readString();
        projectBudget = in.readString();
        entryProcedures = in.readString();
        progress = in.readString();
        settleType = in.readString();
        materialBudget = in.readString();
        constructBudget = in.readString();
        constructContractFee = in.readString();
        createdTime = in.readString();
        remark = in.readString();
        taskCount = in.readString();
        creatorUserName = in.readString();
        createdDate = in.readString();
        planBeginTime = in.readString();
        planEndTime = in.readString();
    }

    /**
     * Android uses this, under the name CREATOR, to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<ProjectInfo> CREATOR = new Creator<ProjectInfo>() {
        @Override
        public ProjectInfo createFromParcel(Parcel in) {
            return new ProjectInfo(in);
        }

        @Override
        public ProjectInfo[] newArray(int size) {
            return new ProjectInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format and must match the constructor read for
        // read.
        dest.writeInt(id);
        dest.writeString(clientUserName);
        dest.writeString(clientCompany);
        dest.writeString(projectName);
        dest.writeString(projectContent);
        dest.writeString(contractNumber);
        dest.writeString(projectNumber);
        dest.writeString(projectCode);
        dest.writeString(contractAmount);
        dest.writeString(projectType);
        dest.writeString(signBack);
        dest.writeString(salesman);
        dest.writeString(opsName);
        dest.writeString(opsPhone);
        dest.writeString(clientName);
        dest.writeString(clientPhone);
        dest.writeString(projectBudget);
        dest.writeString(entryProcedures);
        dest.writeString(progress);
        dest.writeString(settleType);
        dest.writeString(materialBudget);
        dest.writeString(constructBudget);
        dest.writeString(constructContractFee);
        dest.writeString(createdTime);
        dest.writeString(remark);
        dest.writeString(taskCount);
        dest.writeString(creatorUserName);
        dest.writeString(createdDate);
        dest.writeString(planBeginTime);
        dest.writeString(planEndTime);
    }

    /**
     * Wraps each string in single quotes, so a null field prints as 'null' and an empty one as '',
     * which lets the two be told apart in logs.
     */
    @Override
    public String toString() {
        return "ProjectInfo{" +
                "id=" + id +
                ", clientUserName='" + clientUserName + '\'' +
                ", clientCompany='" + clientCompany + '\'' +
                ", projectName='" + projectName + '\'' +
                ", projectContent='" + projectContent + '\'' +
                ", contractNumber='" + contractNumber + '\'' +
                ", projectNumber='" + projectNumber + '\'' +
                ", projectCode='" + projectCode + '\'' +
                ", contractAmount='" + contractAmount + '\'' +
                ", projectType='" + projectType + '\'' +
                ", signBack='" + signBack + '\'' +
                ", salesman='" + salesman + '\'' +
                ", opsName='" + opsName + '\'' +
                ", opsPhone='" + opsPhone + '\'' +
                ", clientName='" + clientName + '\'' +
                ", clientPhone='" + clientPhone + '\'' +
                ", projectBudget='" + projectBudget + '\'' +
                ", entryProcedures='" + entryProcedures + '\'' +
                ", progress='" + progress + '\'' +
                ", settleType='" + settleType + '\'' +
                ", materialBudget='" + materialBudget + '\'' +
                ", constructBudget='" + constructBudget + '\'' +
                ", constructContractFee='" + constructContractFee + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", remark='" + remark + '\'' +
                ", taskCount='" + taskCount + '\'' +
                ", creatorUserName='" + creatorUserName + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", planBeginTime='" + planBeginTime + '\'' +
                ", planEndTime='" + planEndTime + '\'' +
                '}';
    }
}

/*
 * Holds the extended project record (client and company references, identifiers, contract and
 * budget figures, each contact role's name and phone, dates, status and a list of outsourcing
 * people) and moves it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor share one fixed sequence of typed writes and reads that does not follow declaration
 * order. For example, clientName and clientPhone travel after opsPhone, and status sits between
 * remark and creatorUserName. Numeric fields use long or int on both sides, and the outSourcing
 * list goes last, rebuilt through the AssistPeople CREATOR.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProjectInfoNew implements Parcelable {
    /**
     * Written with writeLong and read with readLong as the first value; switching either side to
     * int would misalign every field after it.
     */
    public long id;
    public String clientUserName;       // 客户联系人名称clientName
    /**
     * Declared next to clientUserName but parcelled after opsPhone together with clientPhone; the
     * sequence in writeToParcel, not this declaration order, defines the wire layout.
     */
    public String clientName;
    public String clientPhone;          // 客户联系人电话clientPhone
    public String companyCode;          // 客户单位code
    public String companyId;            // 客户单位 clientCompany
    public String projectName;          // 项目名称
    public String csAddress;            // 项目地址province: city:locationTree: detail:
    public String projectContent;       // 项目内容
    public String projectCode;          // 项目编号
    public String contractNumber;       // 合同编号
    public String projectNumber;        // 立项编号
    public String contractAmount;       // 合同额
    /**
     * A primitive int, so an unset type reads as 0, which lies outside the 1 to 6 codes listed.
     */
    public int projectType;             // 种类 1-研究 2-咨询 3-工程 4-物资 5-技术支持 6-培训
    public String signBack;             // 是否签订三方回款协议
    public String salesman;             // 业务员name salesmanName
    /**
     * Parcelled as a long straight after salesman and before opsName.
     */
    public long opsUserId;
    public String opsName;              // ops-name
    public String opsPhone;             // ops-phone
    public String projectBudget;        // 请填写
    public String entryProcedures;      // 进场手续
    public String progress;             // 进度
    public String settleType;           // 结算方式
    /**
     * Unlike the String budgets in ProjectInfo, these three are ints, so a missing value becomes 0
     * rather than null and cannot be told apart from a real zero.
     */
    public int materialBudget;          // 物资预算收入
    public int constructBudget;         // 施工图预算
    public int constructContractFee;    // 施工合同费用
    public String creatorUserName;      //创建人 creatorUserName
    /**
     * Parcelled as a long immediately after creatorUserName, before planBeginTime.
     */
    public long creatorUserId;          //创建人 creatorUserid
    public String planBeginTime;        // 计划开始时间 
    public String planEndTime;          // 计划完成时间
    public String createdTime;          // 创建时间 createdDate
    public String remark;               // 备注
    /**
     * Written and read between remark and creatorUserName, not at its declaration position.
     */
    public String status;
    public String mdName;              // md-name
    public String mdPhone;             // md-phone
    public String csName;               // 详细联系人名称
    public String csPhone;              // 详细联系人电话
    public String cipmName;             // CIPM
    public String masterContractAmount;       // 主合同额
    public String addressCode;    // 项目地址
    public String deptCode;       // 立项部门
    public String taskCount;            // 计划数

    /**
     * selfCompany and projectStatus are both ints, parcelled right after taskCount and before
     * projectSubtype.
     */
    public int selfCompany;             // 是否本公司执行
    public int projectStatus;           // 项目状态
    public String projectSubtype;
    public String salesmanPhone;        // 业务员电话
    public String fromDept;             // 来源部门
    public String workBeginTime;
    public String workEndTime;
    public String outCompany;           // 外包公司
    public String outContractFee;       // 外包合同费用
    public String stationAmount;
    public String arName;               // 行政人事
    public String arPhone;             // 行政人事
    public String pmName;               //  项目经理
    public String pmPhone;              //  项目经理
    public String smName;               //  现场经理
    public String smPhone;             //  现场经理
    public String pmoName;              // PMO
    public String pmoPhone;             // PMO
    public String tsName;               // 技术员
    public String tsPhone;              // 技术员
    public String busName;              // BUS
    public String busPhone;

    /**
     * writeTypedList records the size first, using -1 for a null list, and createTypedArrayList
     * rebuilds each element through AssistPeople.CREATOR, so a null list comes back null and an
     * empty list comes back empty.
     */
    public List<AssistPeople> outSourcing;

    /**
     * Must read the same types in the same order writeToParcel writes them. For example, reading
     * opsUserId with readInt instead of readLong would leave four bytes behind and shift every
     * later field.
     */
    protected ProjectInfoNew(Parcel in) {
        id = in.readLong();
        clientUserName = in.readString();
        companyCode = in.readString();
        companyId = in.readString();
        projectName = in.readString();
        csAddress = in.readString();
        projectContent = in.readString();
        projectCode = in.readString();
        contractNumber = in.readString();
        projectNumber = in.readString();
        contractAmount = in.readString();
        projectType = in.readInt();
        signBack = in.readString();
        salesman = in.readString();
        opsUserId = in.readLong();
        opsName = in.readString();
        opsPhone = in.readString();
        clientName = in.readString();
        clientPhone = in.readString();
        projectBudget = in.readString();
        entryProcedures = in.readString();
        progress = in.readString();
        settleType = in.readString();
        materialBudget = in.readInt();
        constructBudget = in.readInt();
        constructContractFee = in.readInt();
        createdTime = in.readString();
        remark = in.readString();
        status = in.readString();
        creatorUserName = in.readString();
        creatorUserId = in.readLong();
        planBeginTime = in.readString();
        planEndTime = in.readString();
        mdName = in.readString();
        mdPhone = in.readString();
        csName = in.readString();
        csPhone = in.readString();
        cipmName = in.readString();
        masterContractAmount = in.readString();
        addressCode = in.readString();
        deptCode = in.readString();
        taskCount = in.readString();
        selfCompany = in.readInt();
        projectStatus = in.readInt();
        projectSubtype = in.readString();
        salesmanPhone = in.readString();
        fromDept = in.readString();
        workBeginTime = in.readString();
        workEndTime = in.readString();
        outCompany = in.readString();
        outContractFee = in.readString();
        stationAmount = in.readString();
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
        // Read last, matching writeTypedList as the final write, because the list has a variable
        // length.
        outSourcing = in.createTypedArrayList(AssistPeople.CREATOR);
    }

    /**
     * This sequence is the layout shared with the Parcel constructor; any new field must be
     * written and read at the same point, with the same type, on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(clientUserName);
        dest.writeString(companyCode);
        dest.writeString(companyId);
        dest.writeString(projectName);
        dest.writeString(csAddress);
        dest.writeString(projectContent);
        dest.writeString(projectCode);
        dest.writeString(contractNumber);
        dest.writeString(projectNumber);
        dest.writeString(contractAmount);
        dest.writeInt(projectType);
        dest.writeString(signBack);
        dest.writeString(salesman);
        dest.writeLong(opsUserId);
        dest.writeString(opsName);
        dest.writeString(opsPhone);
        dest.writeString(clientName);
        dest.writeString(clientPhone);
        dest.writeString(projectBudget);
        dest.writeString(entryProcedures);
        dest.writeString(progress);
        dest.writeString(settleType);
        dest.writeInt(materialBudget);
        dest.writeInt(constructBudget);
        dest.writeInt(constructContractFee);
        dest.writeString(createdTime);
        dest.writeString(remark);
        dest.writeString(status);
        dest.writeString(creatorUserName);
        dest.writeLong(creatorUserId);
        dest.writeString(planBeginTime);
        dest.writeString(planEndTime);
        dest.writeString(mdName);
        dest.writeString(mdPhone);
        dest.writeString(csName);
        dest.writeString(csPhone);
        dest.writeString(cipmName);
        dest.writeString(masterContractAmount);
        dest.writeString(addressCode);
        dest.writeString(deptCode);
        dest.writeString(taskCount);
        dest.writeInt(selfCompany);
        dest.writeInt(projectStatus);
        dest.writeString(projectSubtype);
        dest.writeString(salesmanPhone);
        dest.writeString(fromDept);
        dest.writeString(workBeginTime);
        dest.writeString(workEndTime);
        dest.writeString(outCompany);
        dest.writeString(outContractFee);
        dest.writeString(stationAmount);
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
        dest.writeTypedList(outSourcing);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this up by name to rebuild instances and arrays; createFromParcel delegates to
     * the constructor above.
     */
    public static final Creator<ProjectInfoNew> CREATOR = new Creator<ProjectInfoNew>() {
        @Override
        public ProjectInfoNew createFromParcel(Parcel in) {
            return new ProjectInfoNew(in);
        }

        @Override
        public ProjectInfoNew[] newArray(int size) {
            return new ProjectInfoNew[size];
        }
    };
}

/*
 * Holds one weekly plan approval record as public fields with no behaviour of its own: a nested
 * TaskImportResult detail plus step, status and creator values. typeId is a String while
 * processId, stepId, stepUserId and createdUserId are ints, and dates stay as text.
 */
package com.elrelix.ywmiss.os.mvp.entities;

/**
 * description: 周计划审批
 */

public class ApprovalWeeklyTaskBean {


    /**
     * detail : {"createdUser":"admin","createdDate":"2018-12-29 14:46:16","id":199,"taskName":"周计划","taskId":199,"taskType":"周计划","description":"","functionId":null,"roleId":null,"processId":166,"processStatus":"ContractApproved"}
     * stepId : 1
     * stepStatus : ContractPropose
     * stepUserId : 5
     * createdDate : 2018-12-29 14:46:16
     */

    public TaskImportResult detail;
    public String typeId;
    public int processId;
    public int stepId;
    public String step;
    public String name;
    public String stepStatus;
    public int stepUserId;
    public String stepUserName;
    public int createdUserId;
    public String createdUser;
    public String createdDate;

}

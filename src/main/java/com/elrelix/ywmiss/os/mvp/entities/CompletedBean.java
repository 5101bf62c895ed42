/*
 * Serializable holder for a project's completion application details. Most fields are public and
 * assigned directly; only the project id, completion time and report images have setters, and
 * toString prints every field, the image list through its own toString.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 竣工申请详情
 */
public class CompletedBean implements Serializable {
    public long projectId;    //项目id
    public String projectName;    //项目名称
    public String clientUserName;    //客户名称
    public String completionReportTime;    //竣工时间
    public List<String> completionReport;    //竣工报告图片
    public String reason;    //审批意见

    public CompletedBean() {
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setCompletionReportTime(String completionReportTime) {
        this.completionReportTime = completionReportTime;
    }

    public void setCompletionReport(List<String> completionReport) {
        this.completionReport = completionReport;
    }

    @Override
    public String toString() {
        return "CompletedBean{" +
                "projectId=" + projectId +
                ", projectName='" + projectName + '\'' +
                ", clientUserName='" + clientUserName + '\'' +
                ", completionReportTime='" + completionReportTime + '\'' +
                ", completionReport=" + completionReport +
                ", reason='" + reason + '\'' +
                '}';
    }
}

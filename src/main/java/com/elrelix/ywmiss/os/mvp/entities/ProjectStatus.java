/*
 * Records one project status change: project id, status code, update time and remark. The
 * no-argument constructor leaves id and status at 0 and both strings null.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class ProjectStatus {
    public long projectId;
    public int projectStatus;           //项目状态 -1 关闭项目 projectStatus
    public String updateTime;           //更新时间 updateDate
    public String remark;

    public ProjectStatus() {}

    public ProjectStatus(long id, int status, String updateTime, String remark) {
        projectId = id;
        projectStatus = status;
        this.updateTime = updateTime;
        this.remark = remark;
    }
}

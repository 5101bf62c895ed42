/*
 * Holds twelve counts as strings for the user's messages, split into three groups, normal,
 * inspection and installation, each with new, in-progress, awaiting-audit and audited values. A
 * single constructor fills all twelve, and each field has a plain getter and setter. Nothing here
 * parses or checks the strings, so callers must convert them and handle null.
 */
package com.elrelix.ywmiss.os.mvp.entities;

/**
 * Description:我的消息
 */

public class MineMessageBean {

    private String normalOrigin;            //普遍情况下新建的数量
    private String normalProcessing;        //普遍情况下处理中的数量
    private String normalWaitAudit;         //普遍情况下待审核的数量
    private String normalAudited;           //普遍情况下已审核的数量
    private String inspectOrigin;           //质量检查
    /**
     * The three unlabelled fields below continue the inspection group in the same origin,
     * processing, wait-audit, audited order as the normal group.
     */
    private String inspectProcessing;
    private String inspectWaitAudit;
    private String inspectAudited;
    private String installOrigin;           //现场安装
    /**
     * The installation group follows the same four-step order.
     */
    private String installProcessing;
    private String installWaitAudit;
    private String installAudited;

    /**
     * Parameters follow field order: grouped normal, inspect, install, and within each group
     * origin, processing, wait-audit, audited. Since all twelve are Strings, the compiler cannot
     * catch two swapped arguments.
     */
    public MineMessageBean(String normalOrigin, String normalProcessing,
                           String normalWaitAudit, String normalAudited,
                           String inspectOrigin, String inspectProcessing,
                           String inspectWaitAudit, String inspectAudited,
                           String installOrigin, String installProcessing,
                           String installWaitAudit, String installAudited) {
        this.normalOrigin = normalOrigin;
        this.normalProcessing = normalProcessing;
        this.normalWaitAudit = normalWaitAudit;
        this.normalAudited = normalAudited;
        this.inspectOrigin = inspectOrigin;
        this.inspectProcessing = inspectProcessing;
        this.inspectWaitAudit = inspectWaitAudit;
        this.inspectAudited = inspectAudited;
        this.installOrigin = installOrigin;
        this.installProcessing = installProcessing;
        this.installWaitAudit = installWaitAudit;
        this.installAudited = installAudited;
    }

    /**
     * Getters return the stored reference as is, which is null if null was passed in.
     */
    public String getNormalOrigin() {
        return normalOrigin;
    }

    /**
     * Setters replace one count without touching the others; no value is validated.
     */
    public void setNormalOrigin(String normalOrigin) {
        this.normalOrigin = normalOrigin;
    }

    public String getNormalProcessing() {
        return normalProcessing;
    }

    public void setNormalProcessing(String normalProcessing) {
        this.normalProcessing = normalProcessing;
    }

    public String getNormalWaitAudit() {
        return normalWaitAudit;
    }

    public void setNormalWaitAudit(String normalWaitAudit) {
        this.normalWaitAudit = normalWaitAudit;
    }

    public String getNormalAudited() {
        return normalAudited;
    }

    public void setNormalAudited(String normalAudited) {
        this.normalAudited = normalAudited;
    }

    /**
     * The inspect accessors mirror the normal ones field for field.
     */
    public String getInspectOrigin() {
        return inspectOrigin;
    }

    public void setInspectOrigin(String inspectOrigin) {
        this.inspectOrigin = inspectOrigin;
    }

    public String getInspectProcessing() {
        return inspectProcessing;
    }

    public void setInspectProcessing(String inspectProcessing) {
        this.inspectProcessing = inspectProcessing;
    }

    public String getInspectWaitAudit() {
        return inspectWaitAudit;
    }

    public void setInspectWaitAudit(String inspectWaitAudit) {
        this.inspectWaitAudit = inspectWaitAudit;
    }

    public String getInspectAudited() {
        return inspectAudited;
    }

    public void setInspectAudited(String inspectAudited) {
        this.inspectAudited = inspectAudited;
    }

    /**
     * The install accessors follow the same pattern, ending with installAudited.
     */
    public String getInstallOrigin() {
        return installOrigin;
    }

    public void setInstallOrigin(String installOrigin) {
        this.installOrigin = installOrigin;
    }

    public String getInstallProcessing() {
        return installProcessing;
    }

    public void setInstallProcessing(String installProcessing) {
        this.installProcessing = installProcessing;
    }

    public String getInstallWaitAudit() {
        return installWaitAudit;
    }

    public void setInstallWaitAudit(String installWaitAudit) {
        this.installWaitAudit = installWaitAudit;
    }

    /**
     * installAudited holds the constructor's final argument.
     */
    public String getInstallAudited() {
        return installAudited;
    }

    public void setInstallAudited(String installAudited) {
        this.installAudited = installAudited;
    }
}

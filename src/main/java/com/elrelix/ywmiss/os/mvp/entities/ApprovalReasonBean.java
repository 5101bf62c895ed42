/*
 * Wraps a single reason string, given to the constructor, in one public field.
 */
package com.elrelix.ywmiss.os.mvp.entities;

/**
 * description : 添加审批意见
 */

public class ApprovalReasonBean {

    public ApprovalReasonBean(String reason) {
        this.reason = reason;
    }

    /**
     * reason : test
     */

    public String reason;

}

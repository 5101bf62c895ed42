/*
 * Defines the audit status codes of a partner application (-1 not submitted, 0 under audit, 1
 * rejected, 2 passed) and holds no other state.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.contract.PartnerApplyContract;

public class PartnerApplyModel implements PartnerApplyContract.Model {

    //未提交
    public static int AUTHED_NOTCOMMIT = -1;
    //被拒绝
    public static int AUTHED_REJECT = 1;
    //已通过
    public static int AUTHED_PASS = 2;
    //审核中
    public static int AUTHED_AUDITING = 0;

}

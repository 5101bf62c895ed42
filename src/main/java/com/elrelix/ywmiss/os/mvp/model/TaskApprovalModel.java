/*
 * Implements TaskApprovalContract.Model with one method, getTaskData, and no fields.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.contract.TaskApprovalContract;

//环节审批
public class TaskApprovalModel implements TaskApprovalContract.Model {


    @Override
    public void getTaskData() {
    }
}

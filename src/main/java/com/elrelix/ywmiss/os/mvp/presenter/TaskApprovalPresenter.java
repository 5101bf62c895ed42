/*
 * Presenter for the task approval screen whose only work is passing getTaskData to a
 * TaskApprovalModel created along with the presenter.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.TaskApprovalContract;
import com.elrelix.ywmiss.os.mvp.model.TaskApprovalModel;

public class TaskApprovalPresenter extends BasePresenter<TaskApprovalContract.View> implements TaskApprovalContract.Presenter {
    private TaskApprovalModel approvalModel = new TaskApprovalModel();

    public TaskApprovalPresenter(TaskApprovalContract.View view) {
        super(view);
    }

    @Override
    public void getTaskData() {
        approvalModel.getTaskData();
    }
}

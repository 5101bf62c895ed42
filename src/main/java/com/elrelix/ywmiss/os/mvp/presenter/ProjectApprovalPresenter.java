/*
 * Presenter for project approval that passes a status and page index straight to
 * ProjectApprovalModel.getMessage, which holds the loaded data.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.ProjectApprovalContract;
import com.elrelix.ywmiss.os.mvp.model.ProjectApprovalModel;

public class ProjectApprovalPresenter extends BasePresenter<ProjectApprovalContract.View> implements ProjectApprovalContract.Presenter {
    private  ProjectApprovalModel approvalModel;
    public ProjectApprovalPresenter(ProjectApprovalContract.View view) {
        super(view);
        approvalModel=new ProjectApprovalModel();
    }

    @Override
    public void getMessage(int status,int PageIndex) {
        approvalModel.getMessage(status,PageIndex);
    }
}

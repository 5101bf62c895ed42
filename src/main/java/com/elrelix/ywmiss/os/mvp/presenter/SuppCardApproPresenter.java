/*
 * Presenter for a card approval screen that passes the view's requests on to models and returns
 * none of their results to the caller. Detail loading and approval content go through one
 * SuppCardApproModel kept for the presenter's lifetime, and getDetailsBean reads back whatever
 * that model currently holds. Permit and reject each build a new BaseApprovalModel for the single
 * call.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.SuppCardApproContract;
import com.elrelix.ywmiss.os.mvp.entities.CardReplaceDetailsBean;
import com.elrelix.ywmiss.os.mvp.model.BaseApprovalModel;
import com.elrelix.ywmiss.os.mvp.model.SuppCardApproModel;

public class SuppCardApproPresenter extends BasePresenter<SuppCardApproContract.View> implements SuppCardApproContract.Presenter {
    /**
     * Kept in a field, so getDetailsBean reads the same model instance that getInfo and
     * approvalContent were called on.
     */
    private SuppCardApproModel suppCardApproModel = new SuppCardApproModel();
    public SuppCardApproPresenter(SuppCardApproContract.View view) {
        super(view);
    }
    @Override
    public void getInfo(int userId, int flowId) {
        suppCardApproModel.getInfo(userId, flowId);
    }

    public CardReplaceDetailsBean getDetailsBean() {
        return suppCardApproModel.getDetailsBean();
    }

    @Override
    public void approvalContent(String result, int flowId) {
        suppCardApproModel.approvalContent(result, flowId);
    }

    @Override
    public void permitApproval(int flowId, int userId, String remark) {
        // A new model for each call, unlike the shared field; nothing from it is kept once the
        // method returns.
        BaseApprovalModel baseApprovalModel = new BaseApprovalModel();
        baseApprovalModel.WorkFlowPermit(flowId, userId, remark);
    }

    @Override
    public void rejectApproval(int flowId, int userId, String remark) {
        BaseApprovalModel baseApprovalModel = new BaseApprovalModel();
        baseApprovalModel.WorkFlowReject(flowId, userId, remark);
    }
}

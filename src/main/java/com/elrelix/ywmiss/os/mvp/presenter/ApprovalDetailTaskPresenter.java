/*
 * Presenter for an approval task's detail screen. Every method passes the View's request straight
 * to one ApprovalDetailTaskModel, created in the constructor, and returns what the model gives
 * back.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.ApprovalDetailTaskContract;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;
import com.elrelix.ywmiss.os.mvp.model.ApprovalDetailTaskModel;

public class ApprovalDetailTaskPresenter extends BasePresenter<ApprovalDetailTaskContract.View>  implements ApprovalDetailTaskContract.Presenter {

    /**
     * Created once per presenter and never replaced, so all calls on one presenter share this
     * model.
     */
    private ApprovalDetailTaskModel detailTaskModel;

    public ApprovalDetailTaskPresenter(ApprovalDetailTaskContract.View mView) {
        super(mView);
        detailTaskModel = new ApprovalDetailTaskModel();
    }

    @Override
    public TaskDetail getTaskData() {
        return detailTaskModel.getDetailData();
    }

    @Override
    public void getTaskDeatil(int taskid) {
        // Returns nothing; it only hands the task id to the model's initData.
        detailTaskModel.initData(taskid);
    }

    @Override
    public String[] getPhotoPath() {
        return detailTaskModel.getPhotoPath();
    }

    /**
     * @MethodName uploadApproval
     * @Description 审核人上传审批意见
     */
    @Override
    public void uploadApproval(int taskid, String opinions, String state) {

        // Passes the id, opinion text and state to the model unchanged, with no checks here.
        detailTaskModel.uploadApprovlOpinions(taskid,opinions,state);
    }
}

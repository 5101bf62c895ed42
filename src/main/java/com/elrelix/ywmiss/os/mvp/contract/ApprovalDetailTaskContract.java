/*
 * Groups the model, view and presenter interfaces for one task's approval detail screen. The
 * presenter loads a task by id, returns its detail and photo paths, and uploads an approval
 * opinion with a state.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;

public interface ApprovalDetailTaskContract {

    interface Model {
        void initData(int position);

        TaskDetail getDetailData();

        void uploadApprovlOpinions(int id, String approvalOptions, String disapprovedMessage);

        String[] getPhotoPath();
    }

    interface View extends BaseView {
    }

    interface Presenter {
        void getTaskDeatil(int taskid);

        TaskDetail getTaskData();

        void uploadApproval(int taskid, String opinions, String state);

        String[] getPhotoPath();
    }

}

/*
 * Declares the view, model and presenter roles for approving a card-replacement request: details
 * load by id and type, approval text is recorded by id, and the presenter approves or rejects with
 * a task id and opinions.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.CardReplaceDetailsBean;

public interface SuppCardApproContract {

    interface View {
        void setData(CardReplaceDetailsBean response);
        void initView();
    }

    interface Model {
        void getInfo(int id, int type);
        void approvalContent(String complaintSuggestion, int id);
    }

    interface Presenter {
        void getInfo(int id, int type);
        void approvalContent(String complaintSuggestion, int id);
        void permitApproval(int id, int taskId, String opinions);
        void rejectApproval(int id, int taskId, String opinions);
    }
}

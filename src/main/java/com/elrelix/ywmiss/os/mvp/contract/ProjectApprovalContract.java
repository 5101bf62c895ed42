/*
 * Declares roles that load a message by user id and current project id.
 */
package com.elrelix.ywmiss.os.mvp.contract;

public interface ProjectApprovalContract {
    interface Presenter {
        void getMessage(int id, int currentProjectId);
    }

    interface View {
        void initView();
    }

    interface Model {
        void getMessage(int userId, int currentProjectId);
    }
}

/*
 * Declares roles for adding a TaskRecordInfo to a task by task id.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.TaskRecordInfo;

public interface StaffTaskAddRecordContract {

    interface Model{
        void initData(int taskId);
    }

    interface View extends BaseView {
        void commitSuccess();
    }

    interface Presenter {
        void init(int taskId);

        void commitRecord(TaskRecordInfo taskRecordInfo);
    }

    /**
     * Both callbacks carry a page number, and success also returns the record and a url.
     */
    interface UploadFifleListener{
        void success(TaskRecordInfo taskRecordInfo, int page, String url);
        void fail(String error, int page);
    }

}

/*
 * Declares roles for a task detail screen. The model loads a TaskDetail and its repair records,
 * each reporting through Listener, and holds a report photo url and a photo list. The presenter
 * extends StaffTaskBaseContract.BasePresenter with report upload and deletion and with photo
 * handling.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.RepairRecordInfo;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;

import java.util.List;

public interface StaffTaskDetailContract {

    interface Model{
        void initData(int taskId, Listener listener);
        TaskDetail getmTaskDetail();
        void initRecordData(int recordId, Listener listener);
        List<RepairRecordInfo> getRecordInfoList();

        String getReportPhotoUrl();
        List<ContractPhotoBean> getPhotoList();
    }

    interface View  extends BaseView {
        void initView();
        void setTaskDetailData(TaskDetail taskDetail);

        void updateRecordList();

        void deleteReportSuccess();
    }

    interface Presenter extends StaffTaskBaseContract.BasePresenter {

        TaskDetail getmTaskDetail();

        List<RepairRecordInfo> getRecordList();

        void deleteServerReport(int index);

        void commitTaskReport(int taskId,String reportPath);

        void addPhoto(String path);

        /**
         * Unlike PatrolBayTerminalContract.deleterPhoto, this takes no position.
         */
        void deleterPhoto();
        List<ContractPhotoBean> getPhotoList();

    }

    /**
     * One listener serves both loads. success and fail cover the TaskDetail, and recordSuccess and
     * recordFail cover the records.
     */
    interface Listener{
        void success(TaskDetail taskDetail);
        void fail(String error);
        void recordSuccess();
        void recordFail(String error);

    }

    /**
     * Used by BasePresenter.commitTimeOut, and its success carries no data.
     */
    interface SubmitTimeOutListener{
        void success();
        void fail(String error);
    }

}

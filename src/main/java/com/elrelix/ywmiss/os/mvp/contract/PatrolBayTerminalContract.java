/*
 * Declares roles for recording a terminal patrol. The presenter loads result options and a photo
 * list, adds and removes photos, and commits a PatrolTerminalRecordUpload with a task id and
 * remark. The view has a commitSuccess hook.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.PatrolTerminalRecordUpload;

import java.util.ArrayList;
import java.util.List;

public interface PatrolBayTerminalContract {
    interface Model{
        void initData();

        ArrayList<String> getResultOptionList();

        List<ContractPhotoBean> getPhotoList();
    }

    interface View extends BaseView{
        void initView();
        void commitSuccess();
    }

    interface Presenter {
        void init();
        ArrayList<String> getResultOptionList();
        void commitPatrolRecord(PatrolTerminalRecordUpload record, int taskId, String remark);

        void addPhoto(String path);
        void deleterPhoto(int position);
        List<ContractPhotoBean> getPhotoList();
    }

    /**
     * On success it hands back the record, and on failure it carries an error message.
     */
    interface UploadFifleListener{
        void success(PatrolTerminalRecordUpload record);
        void fail(String error);
    }
}

/*
 * Declares the model, view and presenter roles for a screen that edits a bay of a station, plus a
 * callback for an upload step. The view supplies the form values: remark, task id, patrol result
 * and the TerminalDatailFANData details. The presenter exposes option lists and photos loaded
 * through the model, and it submits or deletes the bay.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.AddBay;
import com.elrelix.ywmiss.os.mvp.entities.BayTypeItem;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.TerminalDatailFANData;

import java.util.List;

public interface NewBayInfoContract {

    interface Model {
        void initData(String stationId, String bayId);

        List<BayTypeItem> getTypeOptionList();

        List<String> getReulstOptionList();

        List<ContractPhotoBean> getPhotoList();
    }

    interface View extends BaseView{

        void initView();

        TerminalDatailFANData  getFANMoreData();

        String getRemark();

        int getTaskId();

        String getPatrolResult();

        void finishView();
    }

    interface Presenter {
        List<BayTypeItem> getTypeOptionList();

        List<String> getReulstOptionList();

        void init(String stationId, String terminalId);

        void submitBay(AddBay addBay,boolean isNew);

        void deleteBay(String bayId);

        List<ContractPhotoBean> getPhotoList();
    }

    /**
     * On success it hands back the AddBay, and on failure it passes an error message.
     */
    interface UploadFifleListener{
        void success(AddBay addBay);
        void fail(String error);
    }


}

/*
 * Declares roles for a screen that edits a terminal of a bay. The view is a form that returns
 * every field as a String: factory, model, size, material, power, capacity, install type, working
 * power, sensor, fan, main and warning-light models, remark and patrol result. The presenter loads
 * option lists and photos through the model, and it submits or deletes the terminal.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.AddTerminalInfo;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;

import java.util.List;

public interface NewTerminalInfoContract {

    interface Model {
        void initData(String id, String bayId, boolean isNew);

        List<String> getTypeOptionList();

        List<String> getReulstOptionList();

        List<ContractPhotoBean> getPhotoList();


    }

    interface View extends BaseView{

        String getFactoryData();

        String getModelData();

        String getSizeData();

        String getMaterialData();

        String getPowerData();

        String getCapaData();

        String getRemark();

        String getPatrolResult();

        String getInstallTypeData();

        String getWorkingPowerDataInterlli();

        String getWorkingPowerDataHpress();

        String getSensorModelData();
        String getFanModelData();

        String getMainModelData();

        String getWarningLightModelData();
    }

    interface Presenter {
        List<String> getTypeOptionList();

        List<String> getReulstOptionList();

        void init(String id, String bayId, boolean isNew);

        /**
         * Unlike NewBayInfoContract.submitBay, this takes the task id as an argument, alongside
         * the isNew flag.
         */
        void submitTerminalInfo(boolean isNew, int taskId,AddTerminalInfo addTerminalInfo);

        void deleteTerminal(String terminalId);

        List<ContractPhotoBean> getPhotoList();
    }

    /**
     * On success it hands back the AddTerminalInfo, and on failure it passes an error message.
     */
    interface UploadFifleListener{
        void success(AddTerminalInfo addTerminalInfo);
        void fail(String error);
    }


}

/*
 * Declares the roles for a list of CooprateListInfo. The model reports a network fetch through the
 * success or error callback of getNetDataListener, and the view has separate initView and
 * updateView steps.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.CooprateListInfo;

import java.util.List;

public interface CooprateListContract {

    interface Model {
        List<CooprateListInfo> getData();

        void getNetData(getNetDataListener listener);
    }

    interface View extends BaseView {
        void initView();

        void updateView();
    }

    interface Presenter {
        void initData();

        List<CooprateListInfo> getData();
    }

    interface getNetDataListener {
        void onSuccess();

        void onError();
    }

}

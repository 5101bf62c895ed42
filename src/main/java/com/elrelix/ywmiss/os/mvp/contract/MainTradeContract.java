/*
 * Declares the roles for a trade main page shown in a fragment, so the view extends
 * BaseFragmentView. Its initView names android.view.View in full because the simple name View
 * already refers to the interface itself.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import android.content.Context;

import com.elrelix.ywmiss.os.mvp.entities.MainTradeData;

import java.util.List;

public interface MainTradeContract {

    interface Model {
        void initData(Context context);

        List<MainTradeData> getMainTradeDataList();
    }

    interface View extends BaseFragmentView {
        void initView(android.view.View view);

        void updateView();
    }

    interface Presenter {
        void initData(Context context);

        List<MainTradeData> getMainTradeDataList();

        void searchGoods(String searchWord);
    }

}

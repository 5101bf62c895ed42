/*
 * Matches ProductDisplayContract member for member, except that the view extends BaseFragmentView
 * rather than BaseView.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.GoodsInfo;

import java.util.List;

public interface ProductListContract {
    interface Presenter{
        void initData();
        void searchGoods(String condition);
        List<GoodsInfo> getMainTradeDataList();
    }

    interface View extends BaseFragmentView {
    }

    interface Model{
        void initData();
        List<GoodsInfo> getMainTradeDataList();
    }


}

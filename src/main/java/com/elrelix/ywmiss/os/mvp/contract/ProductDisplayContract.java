/*
 * Declares roles for a goods list screen. The model loads GoodsInfo items, and the presenter adds
 * a search by condition string and exposes the list.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.GoodsInfo;

import java.util.List;

public interface ProductDisplayContract {
    interface Presenter{
        void initData();
        void searchGoods(String condition);
        List<GoodsInfo> getMainTradeDataList();
    }

    interface View extends BaseView{
    }

    interface Model{
        void initData();
        List<GoodsInfo> getMainTradeDataList();
    }


}

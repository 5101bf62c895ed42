/*
 * Presenter and Model both load by an int goods id in initData, and View adds nothing to BaseView.
 */
package com.elrelix.ywmiss.os.mvp.contract;

public interface NewGoodsInfoContract {

    interface Presenter{
        void initData(int goodsId);
    }

    interface View extends BaseView{
    }

    interface Model{
        void initData(int goodsId);
    }
}

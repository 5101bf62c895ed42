/*
 * Presenter for the goods-info screen; it only forwards the goods id to a NewGoodsInfoModel it
 * creates itself, and all loading and state live in that model.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.NewGoodsInfoContract;
import com.elrelix.ywmiss.os.mvp.model.NewGoodsInfoModel;

public class NewGoodsInfoPresenter extends BasePresenter<NewGoodsInfoContract.View> implements NewGoodsInfoContract.Presenter {

    private NewGoodsInfoModel model;

    public NewGoodsInfoPresenter(NewGoodsInfoContract.View view) {
        super(view);
        model = new NewGoodsInfoModel();
    }

    @Override
    public void initData(int goodsId) {
        model.initData(goodsId);
    }
}

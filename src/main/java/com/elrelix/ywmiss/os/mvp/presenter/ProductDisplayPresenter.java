/*
 * Presenter for product display. initData shows the view's loading state before asking the model
 * to load, searchGoods passes a keyword to the model's network query, and getMainTradeDataList
 * returns the model's GoodsInfo list.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.ProductDisplayContract;
import com.elrelix.ywmiss.os.mvp.entities.GoodsInfo;
import com.elrelix.ywmiss.os.mvp.model.ProductDisplayModel;

import java.util.List;

public class ProductDisplayPresenter extends BasePresenter<ProductDisplayContract.View> implements ProductDisplayContract.Presenter {

    private ProductDisplayModel model;

    public ProductDisplayPresenter(ProductDisplayContract.View mView) {
        super(mView);
        this.model = new ProductDisplayModel();
    }

    @Override
    public void initData() {
        // Loading is shown before the model request starts; this presenter has no code that hides
        // it.
        mView.showLoading();
        model.initData();
    }

    @Override
    public List<GoodsInfo> getMainTradeDataList() {
        return model.getMainTradeDataList();
    }

    @Override
    public void searchGoods(String key) {
        model.getNetGoods(key);
    }
}

/*
 * Presenter for the product list. initData shows the loading view and asks the model to load,
 * searchGoods passes a keyword to the model's network query, and getMainTradeDataList returns the
 * model's GoodsInfo list.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.ProductListContract;
import com.elrelix.ywmiss.os.mvp.entities.GoodsInfo;
import com.elrelix.ywmiss.os.mvp.model.ProductListModel;

import java.util.List;

public class ProductListPresenter extends BasePresenter<ProductListContract.View> implements ProductListContract.Presenter {

    private ProductListModel model;

    public ProductListPresenter(ProductListContract.View mView) {
        super(mView);
        this.model = new ProductListModel();
    }

    @Override
    public void initData() {
        // This view's loading call is showLoadingView, unlike the showLoading used by the product
        // display presenter.
        mView.showLoadingView();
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

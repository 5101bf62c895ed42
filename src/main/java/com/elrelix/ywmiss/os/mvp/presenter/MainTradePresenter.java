/*
 * Connects the trade view to a MainTradeModel. Loading and searching both show the loading view
 * first and then hand off to the model, while getMainTradeDataList reads whatever list the model
 * holds now. initData and searchGoods do not return results themselves.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.MainTradeContract;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeData;
import com.elrelix.ywmiss.os.mvp.model.MainTradeModel;

import java.util.List;

public class MainTradePresenter extends BasePresenter<MainTradeContract.View> implements MainTradeContract.Presenter {

    MainTradeModel mainTradeModel;

    public MainTradePresenter(MainTradeContract.View view) {
        super(view);
        mainTradeModel = new MainTradeModel();
    }

    @Override
    public void initData(Context context) {
        mView.showLoadingView();
        mainTradeModel.initData(context);
    }

    @Override
    public List<MainTradeData> getMainTradeDataList() {
        return mainTradeModel.getMainTradeDataList();
    }

    @Override
    public void searchGoods(String searchWord) {
        mView.showLoadingView();
        mainTradeModel.getNetGoods(searchWord);
    }
}

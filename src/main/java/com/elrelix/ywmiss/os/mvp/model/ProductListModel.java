/*
 * Requests the goods list by name, stores the rows of a non-empty reply in goodsInfoList, and
 * announces the outcome with InitProdectDisplayDataEvent, the same event the display model posts.
 * initData searches with an empty name. Once a success event arrives, getMainTradeDataList gives
 * the rows.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.ProductListContract;
import com.elrelix.ywmiss.os.mvp.entities.GoodsInfo;
import com.elrelix.ywmiss.os.mvp.entities.GoodsPageData;
import com.elrelix.ywmiss.os.mvp.event.InitProdectDisplayDataEvent;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：   产品列表的Model
 */

public class ProductListModel implements ProductListContract.Model {
    public static final String TAG = "ProductListModel";
    /**
     * Live result list. It changes only on a non-empty reply, so a failed or empty search keeps
     * the earlier rows visible.
     */
    public List<GoodsInfo> goodsInfoList = new ArrayList<>();

    @Override
    public void initData() {
        getNetGoods("");
    }

    /**
     * subscribeOn and observeOn move the network work to IO and run the callbacks on the main
     * thread, so the list and the event posts are handled there. The arguments 1 and 100 are
     * fixed.
     */
    public void getNetGoods(String goodsName){
        CommonApiWrapper.getInstance().getGoodsList(1,100,goodsName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsPageData>(){

                    @Override
                    public void onCompleted() {
                        LogUtils.d(TAG, "====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "====>getNetGoods.onError    e.getMessage==>"+e.getCause());
                        // Server-side API errors keep their message; network or other exceptions
                        // are reported with a fixed failure text.
                        if (e instanceof HttpRetrofitClient.APIException){
                            EventBus.getDefault().post(new InitProdectDisplayDataEvent(false,e.getMessage()));
                        } else {
                            EventBus.getDefault().post(new InitProdectDisplayDataEvent(false,"网络请求失败"));
                        }
                    }

                    @Override
                    public void onNext(GoodsPageData data) {
                        // A null reply, a null data field or zero rows all count as "no product
                        // found" and are never a success.
                        if (data == null || data.data == null || data.data.size() <= 0){
                            EventBus.getDefault().post(new InitProdectDisplayDataEvent(false,"没有查询到您要的产品"));
                        }else {
                            // Clear then addAll swaps in the new rows instead of appending to
                            // them.
                            goodsInfoList.clear();
                            goodsInfoList.addAll(data.data);
                            EventBus.getDefault().post(new InitProdectDisplayDataEvent(true));
                        }
                    }
                });
    }

    @Override
    public List<GoodsInfo> getMainTradeDataList() {
        // The same list object is returned every time, so callers see later updates.
        return goodsInfoList;
    }
}

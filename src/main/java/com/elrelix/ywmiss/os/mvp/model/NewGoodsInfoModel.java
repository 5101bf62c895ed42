/*
 * Fetches one goods record by id on the IO scheduler and reports the outcome on the main thread as
 * an InitGoodDetailEvent posted on the EventBus; nothing is returned or cached.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.NewGoodsInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.GoodsInfoDetail;
import com.elrelix.ywmiss.os.mvp.event.InitGoodDetailEvent;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewGoodsInfoModel implements NewGoodsInfoContract.Model {


    @Override
    public void initData(int goodsId) {
        //获取物资详情
        CommonApiWrapper.getInstance().requestGoodsDetail(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsInfoDetail>() {
                    @Override
                    public void onCompleted() {
                        // Logging only; the result has already been posted from onNext.
                        LogUtils.d("TAG","====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an APIException passes its own message through; any other error is
                        // replaced by a fixed request-failed text.
                        if (e instanceof HttpRetrofitClient.APIException) {
                            EventBus.getDefault().post(new InitGoodDetailEvent(false,e.getMessage()));
                        } else {
                            EventBus.getDefault().post(new InitGoodDetailEvent(false,"网络请求失败"));
                        }
                    }

                    @Override
                    public void onNext(GoodsInfoDetail detail) {

                        // A null detail counts as a failure with a fixed data-error text, so
                        // subscribers never receive a success event without a detail.
                        if (detail !=null){
                            EventBus.getDefault().post(new InitGoodDetailEvent(true,detail));
                        }else {
                            EventBus.getDefault().post(new InitGoodDetailEvent(false,"数据错误"));

                        }
                    }
                });



    }


}

/*
 * Fetches the user's message counts for a time range, keeps the last response in mineMessageBean,
 * and announces success or failure with a NewMineMessageDataEvent. setDataToList then turns that
 * stored response into four rows of counts for display. It can only be called after a success
 * event has arrived, because before that the field is null.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.NewMineMessageContract;
import com.elrelix.ywmiss.os.mvp.entities.MineMessageBean;
import com.elrelix.ywmiss.os.mvp.entities.itemMineMessageBean;
import com.elrelix.ywmiss.os.mvp.event.NewMineMessageDataEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewMineMessageModel implements NewMineMessageContract.Model{

    private String apiVersion,info,token;
    private SharedPreferences userInfo;
    private MineMessageBean mineMessageBean;//后台获取的数据
    /**
     * Both times must be non-null, because onNext calls equals on them.
     */
    @Override
    public void getMessageData(final String starttime, final String endtime) {
        Log.i("wdytime",starttime+","+endtime);
        CommonApiWrapper.getInstance().getMineMessageData(starttime,endtime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MineMessageBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("wdytime","测试哦");
                        EventBus.getDefault().post(new NewMineMessageDataEvent(false,e.getMessage()));
                    }

                    @Override
                    public void onNext(MineMessageBean result) {
                       // The response is stored before the event is posted, so a subscriber
                       // reacting to the event can read it through setDataToList or
                       // getMineMessageBean.
                       mineMessageBean=result;
                       Log.i("wdytime",new Gson().toJson(result));
                       // When both times are empty strings, the success event carries an empty
                       // message; when a range is given, it carries the success text instead.
                       if(starttime.equals("")&&endtime.equals("")){
                           EventBus.getDefault().post(new NewMineMessageDataEvent(true,""));
                       }else{
                           EventBus.getDefault().post(new NewMineMessageDataEvent(true,"获取成功"));
                       }
                    }
                });
    }

    @Override
    public List<itemMineMessageBean> setDataToList() {
        List<itemMineMessageBean> list=new ArrayList<>();
        // Each getter's string is parsed with Integer.parseInt, so a null bean throws
        // NullPointerException and a non-numeric or null count throws NumberFormatException. The
        // rows are normal, inspect and install, in that order.
        list.add(new itemMineMessageBean(Integer.parseInt(mineMessageBean.getNormalOrigin()),Integer.parseInt(mineMessageBean.getNormalProcessing()),Integer.parseInt(mineMessageBean.getNormalWaitAudit()),Integer.parseInt(mineMessageBean.getNormalAudited())));
        list.add(new itemMineMessageBean(Integer.parseInt(mineMessageBean.getInspectOrigin()),Integer.parseInt(mineMessageBean.getInspectProcessing()),Integer.parseInt(mineMessageBean.getInspectWaitAudit()),Integer.parseInt(mineMessageBean.getInspectAudited())));
        list.add(new itemMineMessageBean(Integer.parseInt(mineMessageBean.getInstallOrigin()),Integer.parseInt(mineMessageBean.getInstallProcessing()),Integer.parseInt(mineMessageBean.getInstallWaitAudit()),Integer.parseInt(mineMessageBean.getInstallAudited())));
        // 最后一行为前三行的合计
        int oldone=0,oldtwo=0,oldthree=0,oldfour=0;
        // Sums each column of the three rows; for example, origins of 2, 3 and 5 give the fourth
        // row an origin of 10.
        for(int i=0;i<3;i++){
            oldone=oldone+list.get(i).getOrigin();
            oldtwo=oldtwo+list.get(i).getProcessing();
            oldthree=oldthree+list.get(i).getWaitAudit();
            oldfour=oldfour+list.get(i).getAudited();
        }
        list.add(new itemMineMessageBean(oldone,oldtwo,oldthree,oldfour));
        return list;
    }

    @Override
    public void getShareData(Context context) {

    }

    public MineMessageBean getMineMessageBean() {
        return mineMessageBean;
    }
}

/*
 * Sends location point requests to the server through CommonApiWrapper: add or edit, delete,
 * forced add, and search by distance or by name. Each request runs on the io scheduler, and its
 * callbacks run on the main thread and report only through events on the default EventBus. Add,
 * edit and forced add report with PointAelectionSearEvent, delete with deletePointEvent, and both
 * searches with PointAelectionEvent. A search success event carries no data, so a subscriber calls
 * getEquipmentBeans afterwards to read the latest result.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.util.Log;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.PointSelectionContract;
import com.elrelix.ywmiss.os.mvp.entities.EquipmentBean;
import com.elrelix.ywmiss.os.mvp.entities.locationBody;
import com.elrelix.ywmiss.os.mvp.event.PointAelectionEvent;
import com.elrelix.ywmiss.os.mvp.event.PointAelectionSearEvent;
import com.elrelix.ywmiss.os.mvp.event.deletePointEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PointSelectionModel implements PointSelectionContract.Model {

    /**
     * Null until the first successful search and replaced by each later one; an error leaves the
     * previous result in place.
     */
    private List<EquipmentBean> equipmentBeans;
    @Override
    public void addPoint(locationBody body, final int tag) {

        CommonApiWrapper.getInstance()
                .submitLocation(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("TAG", "====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("TAG", "====>getNetGoods.onError    e.getMessage==>" + e.getCause());
                        EventBus.getDefault().post(new PointAelectionSearEvent(false, e.getMessage(),tag));
                    }

                    @Override
                    public void onNext(String s) {

                        // A tag of 1 reports an add and any other value an edit; the success event
                        // does not carry the tag, though the error event does.
                        if(tag==1){
                            EventBus.getDefault().post(new PointAelectionSearEvent(true, "添加成功"));
                        }
                        else{
                            EventBus.getDefault().post(new PointAelectionSearEvent(true, "修改成功"));
                        }

                    }
                });
    }

    @Override
    public void deletePoint(int id) {
        Log.i("wdyewui",""+id);

        CommonApiWrapper.getInstance()
                .deleteLocation(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("TAG", "====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("TAG", "====>getNetGoods.onError    e.getMessage==>" + e.getCause());
                        EventBus.getDefault().post(new deletePointEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(String s) {
                        EventBus.getDefault().post(new deletePointEvent(true, "删除成功"));

                    }
                });
    }

    @Override
    public void addPointForce(locationBody body) {
        // Sends the same kind of body as addPoint but through submitLocationforce; success is
        // always reported as an add.
        CommonApiWrapper.getInstance()
                .submitLocationforce(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("TAG", "====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("TAG", "====>getNetGoods.onError    e.getMessage==>" + e.getCause());
                        // Unlike addPoint, the error event here carries no tag.
                        EventBus.getDefault().post(new PointAelectionSearEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(String s) {
                        EventBus.getDefault().post(new PointAelectionSearEvent(true, "添加成功"));

                    }
                });
    }

    @Override
    public void getPointByDance(Double lon, Double lat,int distance) {
        // The parameters arrive as lon, lat but are handed on latitude first.
        CommonApiWrapper.getInstance()
                .getPointByDistance(lat,lon,distance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<EquipmentBean>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("TAG", "====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new PointAelectionEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(List<EquipmentBean> locations) {
                        // A null reply becomes an empty list, so getEquipmentBeans returns null
                        // only before any successful search; a non-null reply is stored as the
                        // same list object.
                        equipmentBeans = new ArrayList<>();
                        if(locations!=null)
                        {
                            equipmentBeans = locations;
                        }
                        EventBus.getDefault().post(new PointAelectionEvent(true));
                    }
                });
    }
    /**
     * Returns the stored list itself, not a copy, or null if no search has succeeded yet.
     */
    public List<EquipmentBean> getEquipmentBeans(){
        return equipmentBeans;
    }

    @Override
    public void getPointByName(String name) {
        // Uses the same result handling as getPointByDance, so a name search overwrites a distance
        // search and the other way round.
        CommonApiWrapper.getInstance()
                .getPointByName(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<EquipmentBean>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("TAG", "====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("TAG", "====>getNetGoods.onError    e.getMessage==>" + e.getCause());
                        EventBus.getDefault().post(new PointAelectionEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(List<EquipmentBean> locations) {
                        equipmentBeans = new ArrayList<>();
                        if(locations!=null)
                        {
                            equipmentBeans = locations;
                        }
                        EventBus.getDefault().post(new PointAelectionEvent(true));

                    }
                });
    }


}

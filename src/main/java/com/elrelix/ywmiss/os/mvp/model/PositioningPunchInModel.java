/*
 * Handles attendance punches: it uploads clock-in and clock-out records, fetches the signing
 * person's details and an attribute dictionary, formats the current time, runs an AMap POI keyword
 * search and measures the distance between two points. Network calls run on the io scheduler,
 * deliver on the main thread and report only through EventBus events: ClockInSuccEvent for both
 * punch directions, GetSignMessEvent with the fetched bean, and AttributeListEvent for the
 * dictionary. The dictionary itself is kept in listBeans and read through getListBeans once the
 * success event arrives. The POI search reports to the listener the caller passes in, not through
 * EventBus.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.PositioningPunchInContract;
import com.elrelix.ywmiss.os.mvp.entities.AttributeListBean;
import com.elrelix.ywmiss.os.mvp.entities.PunchInPersonnelMessageBean;
import com.elrelix.ywmiss.os.mvp.entities.SignInOutMess;
import com.elrelix.ywmiss.os.mvp.event.AttributeListEvent;
import com.elrelix.ywmiss.os.mvp.event.ClockInSuccEvent;
import com.elrelix.ywmiss.os.mvp.event.GetSignMessEvent;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PositioningPunchInModel implements PositioningPunchInContract.Model{
    /**
     * Hold the last POI query and search object; each getLocationPOI call with a name replaces
     * both.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private List<AttributeListBean> listBeans;
    @Override
    public void uploadClockIn(SignInOutMess signInOutMess) {

        Log.i("wdyupload",new Gson().toJson(signInOutMess));
       CommonApiWrapper.getInstance()
               .signInClock(signInOutMess)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.i("wdyupload",String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new ClockInSuccEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(String response) {
                        Log.i("wdyupload","打卡成功！");
                            EventBus.getDefault().post(new ClockInSuccEvent(true, "打卡成功！"));
                        }
                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    public void uploadClockOut(SignInOutMess signInOutMess) {
        // Posts the same success and failure events as clock-in, so a subscriber cannot tell the
        // two apart by event type.
        CommonApiWrapper.getInstance()
                .signOutClock(signInOutMess)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RequestBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new ClockInSuccEvent(false, e.getMessage()));
                    }

                    // The response body is not read; any emitted item counts as success.
                    @Override
                    public void onNext(RequestBody requestBody) {
                        Log.i("wdyuploadout","打卡成功！");
                        EventBus.getDefault().post(new ClockInSuccEvent(true, "打卡成功！"));
                    }

                });

    }

    @Override
    public PunchInPersonnelMessageBean getMessage() {
        // The result arrives later as a GetSignMessEvent, and the method itself always returns
        // null, so callers have to wait for the event.
        CommonApiWrapper.getInstance()
                .signMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PunchInPersonnelMessageBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(
                                new GetSignMessEvent(
                                        false, e.getMessage()));
                    }

                    @Override
                    public void onNext(PunchInPersonnelMessageBean messBean) {
                        EventBus.getDefault().post(new GetSignMessEvent(true,messBean));
                    }
                });
        return null;
    }

    @Override
    public void getAttributeList(String dicname) {
        CommonApiWrapper.getInstance()
                .attributeList(dicname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AttributeListBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new AttributeListEvent(
                                false,e.getMessage()));
                    }

                    @Override
                    public void onNext(List<AttributeListBean> listBeans) {
                        // The fresh ArrayList is replaced at once by the reply, so a null reply
                        // leaves listBeans null rather than empty.
                        PositioningPunchInModel.this.listBeans = new ArrayList<>();
                        PositioningPunchInModel.this.listBeans = listBeans;
                        // The event only signals success; the list is read through getListBeans.
                        EventBus.getDefault().post(new AttributeListEvent(true,"获取成功"));
                    }
                });
    }

    @Override
    public String getNowTime() {
        // HH is the 24-hour field, so 2:05:09 in the afternoon formats as 14:05:09; a new
        // formatter is built on each call, using the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        String nowTime = simpleDateFormat.format(date);
        return nowTime;
    }

    public String getTime(){
        // Same clock with the date in front: year-month-day, then 24-hour time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String nowTime = simpleDateFormat.format(date);
        return nowTime;
    }

    public List<AttributeListBean> getListBeans(){
        return listBeans;
    }

    @Override
    public void getLocationPOI(String locationNmae,Context context,PoiSearch.OnPoiSearchListener searchListener) {

        // With a null name no search starts and the listener is never called.
        if(locationNmae!=null)
        {
            query = new PoiSearch.Query(locationNmae,"","");
            poiSearch = new PoiSearch(context,query);
            poiSearch.setOnPoiSearchListener(searchListener);
            // Asynchronous: results go to searchListener, not back to the caller.
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public Float getDistance(DPoint dPoint, DPoint mapPoint) {
        // The distance is computed twice, once for the log and once for the return value, and both
        // times it is the straight-line distance between the two points.
        Log.i("wdymodel",""+CoordinateConverter.calculateLineDistance(dPoint,mapPoint));
        return CoordinateConverter.calculateLineDistance(dPoint,mapPoint);
    }
}

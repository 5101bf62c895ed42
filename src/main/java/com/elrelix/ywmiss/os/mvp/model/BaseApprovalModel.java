/*
 * Lazily created shared holder for approval workflow calls: loading a workflow's steps, submitting
 * a workflow, permitting or rejecting a step, and loading dictionary entries by type. Each method
 * starts an RxJava request on the IO scheduler, receives callbacks on the Android main thread and
 * posts a success or failure event to the default EventBus, carrying either the payload or the
 * error message. Only the workflow step list is also kept in the instance, so code reading
 * getWorkFlowInfoBeans should wait for the WorkFlowInfoListEvent. Permit and reject post the same
 * ApprovalResultEvent type with the same success text, so subscribers cannot tell them apart from
 * the event alone.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.util.Log;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.entities.Dict;
import com.elrelix.ywmiss.os.mvp.entities.StringBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.elrelix.ywmiss.os.mvp.event.ApprovalResultEvent;
import com.elrelix.ywmiss.os.mvp.event.AttributeListEvent;
import com.elrelix.ywmiss.os.mvp.event.CardUploadResultEvent;
import com.elrelix.ywmiss.os.mvp.event.WorkFlowInfoListEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseApprovalModel {

    /**
     * Shared instance, created by the first getInstance call.
     */
    private static BaseApprovalModel instance;

    /**
     * Steps of the most recent getWorkFlowInfo call: null before that method first runs, then an
     * empty list until the response arrives.
     */
    private List<WorkFlowInfoBean> workFlowInfoBeans;

    /**
     * The constructor is public, so callers can also create separate instances that do not share
     * the singleton's step list.
     */
    public BaseApprovalModel(){

    }

    /**
     * The outer null test skips locking once the instance exists; the inner test, run under the
     * class lock, stops two threads that both saw null from each building an instance.
     */
    public static BaseApprovalModel getInstance(){
        if(instance==null){
            synchronized (BaseApprovalModel.class){
                if(instance==null){
                    instance = new BaseApprovalModel();
                }
            }
        }
        return instance;
    }

    public List<WorkFlowInfoBean> getWorkFlowInfoBeans() {
        return workFlowInfoBeans;
    }

    public void getWorkFlowInfo(int id) {
        Log.i("wdyMode",id+"");
        // Replaced before the request starts, so a reader sees an empty list instead of the
        // previous workflow's steps, and a failed request leaves it empty.
        workFlowInfoBeans = new ArrayList<>();
        CommonApiWrapper.getInstance().getWorkFlowInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<WorkFlowInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null" for logging;
                        // the event below receives the raw message, which may be null.
                        Log.i("wdyMode",String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new WorkFlowInfoListEvent(false,e.getMessage()));

                    }

                    @Override
                    public void onNext(List<WorkFlowInfoBean> list) {
                        // The callback reads the field when the response arrives, so with two
                        // overlapping calls both responses are appended to the list created by the
                        // later call. The event carries the response list itself, while the field
                        // holds a copy of its elements.
                        workFlowInfoBeans.addAll(list);
                        Log.i("wdyMode",new Gson().toJson(list));
                        EventBus.getDefault().post(new WorkFlowInfoListEvent(true,list));
                    }


                });

    }

    /**
     * The id is passed to submitWorkFlow unchanged, and person is whatever object the wrapper
     * accepts; it is logged as JSON before sending. Success posts a CardUploadResultEvent with a
     * fixed text and discards the content of the returned StringBean.
     */
    public void uploadFlowInfo(int id, Object person) {
        Log.i("wdyMode",new Gson().toJson(person));
        CommonApiWrapper.getInstance().submitWorkFlow(id,person)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("wdyMode",String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new CardUploadResultEvent(false,e.getMessage()));
                    }

                    @Override
                    public void onNext(StringBean person) {
                        EventBus.getDefault().post(new CardUploadResultEvent(true,"提交成功"));
                    }
                });
    }

    /**
     * Sends approval of a step with the next target and a remark. Success posts an
     * ApprovalResultEvent with a fixed message; the returned string is only logged.
     */
    public void WorkFlowPermit(int workFlowId,int next,String remark) {
        Log.i("wdyMode",workFlowId+","+next);
        CommonApiWrapper.getInstance().WorkFlowPermit(workFlowId,next,remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new ApprovalResultEvent(false,e.getMessage()));
                        Log.i("wdyMode",String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(String person) {
                        EventBus.getDefault().post(new ApprovalResultEvent(true,"审批完成"));
                        Log.i("wdyMode",new Gson().toJson(person));
                    }
                });
    }

    /**
     * Same flow as WorkFlowPermit against the reject endpoint, reporting both outcomes through the
     * same event type.
     */
    public void WorkFlowReject(int workFlowId, int next,String remark) {
        CommonApiWrapper.getInstance().WorkFlowReject(workFlowId,next,remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("wdyMode",String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new ApprovalResultEvent(false,e.getMessage()));
                    }

                    @Override
                    public void onNext(String person) {
                        Log.i("wdyMode",new Gson().toJson(person));
                        EventBus.getDefault().post(new ApprovalResultEvent(true,"审批完成"));
                    }
                });
    }

    /**
     * Loads dictionary entries for the given type and passes them straight to subscribers in an
     * AttributeListEvent without keeping a copy here.
     */
    public void getAttributeList(String type) {
        CommonApiWrapper.getInstance().getDictLib(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Dict>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new AttributeListEvent(false,e.getMessage()));


                    }

                    @Override
                    public void onNext(List<Dict> dicts) {
                        EventBus.getDefault().post(new AttributeListEvent(true,dicts));

                    }
                });

    }
}

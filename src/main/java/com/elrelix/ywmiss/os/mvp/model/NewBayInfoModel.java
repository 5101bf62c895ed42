/*
 * Holds the form data for creating or editing a bay or fan terminal: the type options, the fan
 * patrol result options, and a photo list that starts with one add-image placeholder. initData
 * fills these lists. When both an id and a type are given, it also starts a background request for
 * the existing record. The fetched detail is not returned. It is posted on the EventBus as an
 * InitBayDetailEvent or InitTerminalFANDetailEvent, and a failure event carries a message when the
 * request errors or yields null. Photo entries with a positive resId are placeholders, while
 * picked photos carry a path and resId 0.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.NewBayInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.BayDetail;
import com.elrelix.ywmiss.os.mvp.entities.BayTypeItem;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.TerminalDetail;
import com.elrelix.ywmiss.os.mvp.event.InitBayDetailEvent;
import com.elrelix.ywmiss.os.mvp.event.InitTerminalFANDetailEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 实现步骤：初始化列表数据，初始化表单控件
 */
public class NewBayInfoModel implements NewBayInfoContract.Model {

    /**
     * 间隔类型选项列表
     */
    private List<BayTypeItem> bayTypeOptionList = new ArrayList<>();
    /**
     * 风扇巡检结果选项数据
     */
    private List<String> fanPatrolReulstOptionList = new ArrayList<>();
    /**
     * 图片数据类型
     */
    private List<ContractPhotoBean> photoBeanList = new ArrayList<>();
    /**
     * 照片最大数量
     */
    public int maxPhotoNum = 2;
    /**
     * 初始化数据
     */
    @Override
    public void initData(String id,String istype) {

        // The two option lists are cleared before they are filled, but the photo list is not, so
        // each call to initData appends another placeholder.
        initTypeOption();
        initReulstOption();
        addDefaultPhoto();
        // With an empty id or an empty type, only the local lists are built and no event is
        // posted.
        if(!StringUtil.isEmpty(id) && !StringUtil.isEmpty(istype)){
            // Only a type equal to the string form of BayType.BAY loads a bay; any other non-empty
            // type loads a fan terminal.
            if(istype.equals(BusinessConstant.BayType.BAY.toString())){
                initBayDetail(id);
            }
            else{
               initTerminalFANDetail(id);
            }
        }
    }


    /**
     * 初始化select选项数据
     */
    private void initTypeOption(){
        bayTypeOptionList.clear();
        // Adds one option per BayType constant, in declaration order, keyed by its string form and
        // labelled with its getName() value.
        for (BusinessConstant.BayType type: BusinessConstant.BayType.values()) {
            bayTypeOptionList.add(new BayTypeItem(type.toString(),type.getName()));
        }
    }


    /**
     *  初始化巡检选项数据
     */
    private void initReulstOption(){
        fanPatrolReulstOptionList.clear();
        fanPatrolReulstOptionList.add("正常");
        fanPatrolReulstOptionList.add("故障");
    }

    /**
     * 获取图片列表
     * @return
     */
    @Override
    public List<ContractPhotoBean> getPhotoList(){ return photoBeanList;}

    /**
     * 添加默认的照片控件
     */
    public void addDefaultPhoto(){
        // A null path with the add-image resource marks the placeholder, and deleteDefaultPhoto
        // finds it by its positive resId.
        photoBeanList.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
    }

    /**
     * 删除默认的照片控件
     */
    public void deleteDefaultPhoto(){

        for (int i = 0;i<photoBeanList.size();i++){
            // Picked photos are added with resId 0, so this test matches only placeholder entries.
            if(photoBeanList.get(i).resId>0){
                photoBeanList.remove(i);
            }
        }
    }

    /**
     * 添加新的图片
     * @param path
     */
    public void addPhoto(String path){
        photoBeanList.add(new ContractPhotoBean(path, 0));
    }


    /**
     * 获取选择类型
     * @return
     */
    @Override
    public List<BayTypeItem> getTypeOptionList(){ return bayTypeOptionList;}

    /**
     * 获取风扇巡检类型
     * @return
     */
    @Override
    public List<String> getReulstOptionList(){ return fanPatrolReulstOptionList;}

    /**
     * 初始化间隔信息
     */
    private void initBayDetail(String id){
        // The request runs on the IO scheduler and the callbacks run on the Android main thread,
        // so the events below are posted from the main thread.
        CommonApiWrapper.getInstance().requestBayDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BayDetail>() {
                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new InitBayDetailEvent(false,e.getMessage()));
                    }

                    @Override
                    public void onNext(BayDetail bayDetail) {

                        // A null body is reported as a failure with a fixed not-found message
                        // instead of being passed on.
                        if(bayDetail!=null) {
                            EventBus.getDefault().post(new InitBayDetailEvent(true, bayDetail));
                        }
                        else{
                            EventBus.getDefault().post(new InitBayDetailEvent(false,"未查询到对应的间隔信息"));
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 初始化风扇终端信息
     */
    private void initTerminalFANDetail(String id){

        CommonApiWrapper.getInstance().requestTerminalDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TerminalDetail>() {

                    @Override
                    public void onError(Throwable e) {

                        EventBus.getDefault().post(new InitTerminalFANDetailEvent(false,e.getMessage()));
                    }

                    @Override
                    public void onNext(TerminalDetail terminalDetail) {


                        if(terminalDetail!=null) {
                            EventBus.getDefault().post(new InitTerminalFANDetailEvent(true, terminalDetail));
                        }
                        else{
                            // The terminal path reuses the same not-found message text as the bay
                            // path.
                            EventBus.getDefault().post(new InitTerminalFANDetailEvent(false,"未查询到对应的间隔信息"));
                        }

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}

/*
 * Loads staff for a multi-select picker and tracks which are selected. initData fills both the
 * displayed list and a saved copy of the first members, from either the partner request or the
 * record-staff request. getOtherData rebuilds the displayed list: for crews it restores those
 * first members, then appends the extra staff sorted by pinyin initial. Each outcome is posted as
 * a RequestRecordStaffEvent whose first flag is false for the first load and true for the
 * other-staff load.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.yw.utillib.PinyinUtils;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.MultiSelectedStaffContract;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.event.RequestRecordStaffEvent;
import com.elrelix.ywmiss.os.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 多选人员 model 类，进行数据持有
 */

public class MultiSelectedStaffModel implements MultiSelectedStaffContract.Model{
    // 班组成员
    List<StatffPersonBean> mStatffPersonBeans = new ArrayList<>();

    //初始查询到的成员
    List<StatffPersonBean> topPersonBeans = new ArrayList<>();

    @Override
    public void initData(int planId, boolean isCrew) {
        // isCrew picks the partner request; otherwise planId is sent as the record id.
        if(isCrew){
            requestPartner();
        }else {
            requestRecordStaff(planId);
        }
    }

    /**
     * 员工 id 查询班组成员
     * @param recordId
     */
    private void requestRecordStaff(int recordId) {
        CommonApiWrapper.getInstance()
                .requestRecordStaff(recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<StatffPersonBean>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new
                                RequestRecordStaffEvent(false,false,e.getMessage()));
                    }
                    @Override
                    public void onNext(List<StatffPersonBean> statffPersonBeans) {
                        if(statffPersonBeans!=null&&statffPersonBeans.size()>0){
                            // Appends to both lists without clearing them, so the first members
                            // stay available for getOtherData to restore.
                            mStatffPersonBeans.addAll(statffPersonBeans);
                            topPersonBeans.addAll(statffPersonBeans);
                            EventBus.getDefault().post(
                                    new RequestRecordStaffEvent(false));
                        }else{
                            // A null or empty result posts a failure with a message instead of a
                            // success.
                            EventBus.getDefault().post
                                    (new RequestRecordStaffEvent(false,false,"没有查询到数据"));
                        }
                    }
                });
    }

    /**
     * 请求 班组成员
     */
    private void requestPartner() {
        CommonApiWrapper.getInstance()
                .requestPartnet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<StatffPersonBean>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new
                                RequestRecordStaffEvent(false,false,e.getMessage()));
                    }
                    @Override
                    public void onNext(List<StatffPersonBean> statffPersonBeans) {
                        if(statffPersonBeans!=null&&statffPersonBeans.size()>0){
                            mStatffPersonBeans.addAll(statffPersonBeans);
                            topPersonBeans.addAll(statffPersonBeans);
                            EventBus.getDefault().post
                                    (new RequestRecordStaffEvent(false));
                        }else{
                            EventBus.getDefault().post
                                    (new RequestRecordStaffEvent(false,false,"您还没有添加搭档成员"));
                        }
                    }
                });
    }

    /**
     * 请求其它员工
     * @param recordId
     * @param isPartner
     * @param filterStaffName
     * @param isCrew
     */
    @Override
    public void getOtherData(int recordId, boolean isPartner, String filterStaffName,boolean isCrew) {
        // The displayed list is rebuilt from scratch. First members come back only when isCrew is
        // true, and new results are appended after them when the response arrives.
        mStatffPersonBeans.clear();
        if(isCrew){
            mStatffPersonBeans.addAll(topPersonBeans);
        }
        // 请求其它
        if(isPartner){
            requestOtherPartner(filterStaffName);
        }else{
            requestRecordStaffOther(recordId,filterStaffName);
        }
    }

    // 请求其他员工，即过滤掉班组的人员
    private void requestRecordStaffOther(int planId,String staffName) {
        CommonApiWrapper.getInstance()
                .requestRecordStaffOther(planId,staffName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<StatffPersonBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new
                                RequestRecordStaffEvent(true,false,e.getMessage()));
                    }

                    @Override
                    public void onNext(List<StatffPersonBean> statffPersonBeans) {
                        if(statffPersonBeans!=null&&statffPersonBeans.size()>0){
                            // Only the newly fetched staff are sorted; restored first members stay
                            // ahead of them in their old order.
                            sortList(statffPersonBeans);
                        }else{
                            EventBus.getDefault().post(new
                                    RequestRecordStaffEvent(true,false,"未添加班组成员"));
                        }

                    }
                });
    }

    // 获取其它员工
    private void requestOtherPartner(String staffName) {
        CommonApiWrapper.getInstance()
                .requestPartnetNo(staffName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<StatffPersonBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new
                                RequestRecordStaffEvent(true,false,e.getMessage()));
                    }

                    @Override
                    public void onNext(List<StatffPersonBean> statffPersonBeans) {
                        if(statffPersonBeans!=null&&statffPersonBeans.size()>0){
                            sortList(statffPersonBeans);
                        }else{
                            EventBus.getDefault().post(new
                                    RequestRecordStaffEvent(true,false,"未添加班组成员"));
                        }
                    }
                });
    }

    // 排序数据
    private void sortList(List<StatffPersonBean> lists) {
        for (StatffPersonBean bean : lists) {
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(bean.name);
            // Takes the first pinyin character in upper case. For example, pinyin starting with z
            // gives Z, while one starting with a digit becomes # below.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                bean.letters=sortString.toUpperCase();
            } else {
                bean.letters="#";
            }
        }

        //根据拼音排列顺序
        Collections.sort(lists, new PinyinComparator());
        mStatffPersonBeans.addAll(lists);
        EventBus.getDefault().post(new
                RequestRecordStaffEvent(true));
    }


    @Override
    public List<StatffPersonBean> getmStatffPersonBeans() {
        return mStatffPersonBeans;
    }

    @Override
    public void setItemSelected(int position) {
        // Toggles instead of setting, so a second tap on the same position deselects. position
        // must be a valid index in the displayed list.
        mStatffPersonBeans.get(position).selected=!(    mStatffPersonBeans.get(position).selected);
    }

    @Override
    public void selectAllItem(boolean isCheck) {
        // Applies to every displayed bean, including restored first members.
        Iterator<StatffPersonBean> it = mStatffPersonBeans.iterator();
        while (it.hasNext()) {
            it.next().selected = isCheck;
        }
    }

    @Override
    public List<StatffPersonBean> getSelectedBean() {
        // Returns a new list in display order that holds the same bean objects.
        List<StatffPersonBean> selectedList = new ArrayList<>();
        for (StatffPersonBean bean : mStatffPersonBeans) {
            if (bean.selected) {
                selectedList.add(bean);
            }
        }
        return selectedList;
    }
}

/*
 * Manages partner staff. getpartnerList loads the personal staff list into staffList, and
 * getotherList loads other staff into staffotherList together with a parallel list of their names.
 * The add and delete calls change the server side and then reload. Each request runs on the IO
 * scheduler with callbacks on the main thread, and results are announced as PartnerEvent posts
 * rather than returned, with an int code telling which list was loaded. Each load replaces its
 * list with a new empty one before the request, so the getters return an empty or null list until
 * the matching event arrives.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.content.SharedPreferences;
import android.util.Log;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.NewPartnerContract;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.event.PartnerEvent;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewPartnerModel implements NewPartnerContract.Model {


    private String apiVersion,info,token,OneId;
    private SharedPreferences userInfo;

    private List<StatffPersonBean>   staffList;//个人员工信息

    private List<StatffPersonBean>   staffotherList;//其他人员工信息
    private AppUtils appUtils;
    private ArrayList<String> arrayList=new ArrayList<String>();


    @Override
    public void initData() {
        getpartnerList();
    }

    public void  getpartnerList(){
        // A fresh list is created on every call, so a reload drops entries from earlier loads
        // instead of duplicating them.
        staffList=new ArrayList<>();
        CommonApiWrapper.getInstance().requestPartnet()
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Subscriber<List<StatffPersonBean>>() {
                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable e) {
                          Log.i("wdymodle",new Gson().toJson(e.getMessage()));
                          EventBus.getDefault().post(new PartnerEvent(false,false, e.getMessage()));
                      }

                      @Override
                      public void onNext(List<StatffPersonBean> result) {
                          Log.i("wdymodle",new Gson().toJson(result));
                      // The size check accepts any non-null list, so an empty result still posts
                      // code 1.
                      if(result!=null&&result.size()>=0){
                          staffList.addAll(result);
                          EventBus.getDefault().post(new PartnerEvent(false, 1));
                      }
                      }
                  });

    }

    @Override
    public void getotherList(final int sign) {
        staffotherList=new ArrayList<>();
        // The other-staff list is always requested with an empty string argument.
        CommonApiWrapper.getInstance().requestPartnetNo("")
                .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Subscriber<List<StatffPersonBean>>() {
                     @Override
                     public void onCompleted() {

                     }

                      @Override
                      public void onError(Throwable e) {
                          Log.i("wdymodle",new Gson().toJson(e.getMessage()));
                           EventBus.getDefault().post(new PartnerEvent(false,false, e.getMessage()));
                      }

                      @Override
                      public void onNext(List<StatffPersonBean> result) {
                          Log.i("wdymodle",new Gson().toJson(result));
                          // An empty or null result posts no event. staffotherList stays as the
                          // empty list created above, while arrayList keeps the names from the
                          // previous load.
                          if(result!=null&&result.size()>0){
                               staffotherList.addAll(result);
                               setArrayList();
                              // The sign picks the event code: 1 posts 3, 4 posts 4, and any other
                              // value posts 2. addAdataList passes 1, so its reload posts 3.
                              if(sign==1){
                                  EventBus.getDefault().post(new PartnerEvent(false, 3));
                              } else if (sign==4) {
                                  EventBus.getDefault().post(new PartnerEvent(false, 4));
                              }  else{
                                  EventBus.getDefault().post(new PartnerEvent(false, 2));
                              }
                         }
                     }
                 });

    }

    public void setArrayList(){
        // The list is rebuilt from scratch so that index i always holds the name of the staff
        // member at index i of staffotherList.
        arrayList.clear();
        for(int i=0;i<staffotherList.size();i++){
            arrayList.add(staffotherList.get(i).name);
        }
    }
    public List<StatffPersonBean> getStaffList(){
        return staffList;
    }

    @Override
    public List<StatffPersonBean> getStaffotherList() {
        return  staffotherList;
    }

    @Override
    public void addAdataList(String row) {

        Log.i("wdycanshu",row);
        CommonApiWrapper.getInstance().addPartnetPeo(row)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("wdymodle",new Gson().toJson(e.getMessage()));
                        EventBus.getDefault().post(new PartnerEvent(false,false, e.getMessage()));
                    }

                    @Override
                    public void onNext(String result) {
                        Log.i("wdymodle",new Gson().toJson(result));

                        // Both reloads are only started here, so the success event below is posted
                        // before their code 1 and code 3 events arrive.
                        getpartnerList();
                        getotherList(1);
                        EventBus.getDefault().post(new PartnerEvent("1", "添加成功"));
                    }
                });

    }

    @Override
    public void deleteAdataList(String id) {
        CommonApiWrapper.getInstance().deletePartnetPeo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("wdymodle",new Gson().toJson(e.getMessage()));
                        EventBus.getDefault().post(new PartnerEvent(false,false, e.getMessage()));
                    }

                    @Override
                    public void onNext(String result) {
                        Log.i("wdymodle",new Gson().toJson(result));

                        // Deleting reloads only the personal list, so staffotherList and the names
                        // list keep their last loaded content.
                        getpartnerList();
                        EventBus.getDefault().post(new PartnerEvent("1", "删除成功"));
                    }
                });
    }

    public ArrayList<String> getArrayList(){
       return arrayList;
    }

    @Override
    public void setItemSelected(int id) {
        // The argument is an index into staffList, not a staff id. It must be in range, and
        // getpartnerList must have run first, or this line throws.
        staffList.get(id).selected = !staffList.get(id).selected;

    }

}

/*
 * Loads dictionary entries, which are typed pairs of name and value, from the server and converts
 * between those names and values. getDictLib caches the fetched list as JSON under "DictLib",
 * while getDictList only posts it as a DictDataEvent. The singleton's lookup methods fill their
 * in-memory list from that cache on first use, so a successful getDictLib must have run before
 * lookups can find anything. Two helpers filter or search a list the caller supplies rather than
 * the cache.
 */
package com.elrelix.ywmiss.os.mvp.utils;

import android.util.Log;

import com.elrelix.yw.utillib.GsonTools;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.handler.PermissionHandler;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.entities.Dict;
import com.elrelix.ywmiss.os.mvp.event.DictDataEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DictUtils {
    /**
     * These constants are typeName keys used to select one category of entries.
     */
    public static final String ORDERTYPR = "ORDERTYPR";
    public static final String AMOUNTTYPE = "AMOUNTTYPE";
    public static final String DEMANDTYPE = "DEMANDTYPE";
    public static final String PROJECTTYPE = "PROJECTTYPE";
    public static final String PROJECTSTATUS = "PROJECTSTATUS";
    public static final String PROJECTSUBTYPE = "PROJECTSUBTYPE";
    public static final String MATERIALSUPPORTTYPR = "MATERIALSUPPORTTYPR";
    public static final String COMPANY = "COMPANY";
    public static final String HOLIDAYTYPE = "HOLIDAYTYPE";
    public static final String SIGNTYPE = "SIGNTYPE";

    /**
     * Filled by initDict only while empty; later writes to the cache by getDictLib are not seen by
     * this instance once it holds entries.
     */
    private List<Dict> dicts = new ArrayList<>();

    private static final String TAG = "DictUtils";
    /**
     * volatile makes the fully built instance visible to other threads in the double-checked
     * lookup below.
     */
    private static  volatile DictUtils instance ;

    public static DictUtils getInstance(){
        if(instance==null){
            synchronized (PermissionHandler.class){
                if(instance==null){
                    instance = new DictUtils();
                }
            }
        }
        return instance;
    }

    public static void getDictLib(){
        String organid = "";
        // The request runs on the IO scheduler and its callbacks run on the main thread.
        CommonApiWrapper.getInstance().getDictLib(organid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Dict>>(){

                    @Override
                    public void onCompleted() {

                        LogUtils.d(TAG,"checkVersion....onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so any cache written earlier stays in place.
                        LogUtils.d(TAG,"checkVersion....onError.e="+e.getMessage());
                    }

                    @Override
                    public void onNext(List<Dict> dicts) {
                        LogUtils.d(TAG,"dicts===="+dicts.toString());

                        final SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(AppApplication.getContext());
                        // Replaces the whole cached list with the latest response.
                        sharedPreferencesUtil.put("DictLib", new Gson().toJson(dicts));
                    }
                });
    }

    public static void getDictList(){
        String organid = "";
        CommonApiWrapper.getInstance().getDictLib(organid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Dict>>(){

                    @Override
                    public void onCompleted() {

                        LogUtils.d(TAG,"checkVersion....onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Failure is reported as an event carrying the error message; nothing is
                        // cached.
                        EventBus.getDefault().post(new DictDataEvent(false,e.getMessage()));
                    }

                    @Override
                    public void onNext(List<Dict> dicts) {
                        // The fetched list is posted to subscribers but not written to the cache.
                        EventBus.getDefault().post(new DictDataEvent(true,dicts));
                    }
                });
    }

    /**
     * Returns the name of the first entry whose type and value both match, or else the value as
     * text; for example an unmatched value 5 returns "5".
     */
    public String getNameByValue(String typeName,int value){
        if(dicts.size()<=0){
            // If the cache is also empty, the list stays empty and initDict runs again on the next
            // call.
            initDict();
        }

        for(Dict dict:dicts){
            if(!dict.typeName.equals(typeName))
                continue;
            if(dict.attributesValue==value){
                return dict.attributesName;
            }
        }
        return ""+value;
    }

    /**
     * Returns the index of the first entry in dictList whose value matches, ignoring typeName, or
     * -1 if none does. For values [1, 3, 5] and value 3 it returns 1.
     */
    public int getNameByValue(String typeName,int value,List<Dict> dictList){
        Log.i("wdyvaluelist",new Gson().toJson(dictList));
        for(int i=0;i<dictList.size();i++){
            Log.i("wdyvalue",""+value);
            if(dictList.get(i).attributesValue==value){
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the value of the first entry whose type and name match, or -1 when none is found.
     */
    public int getValueByName(String typeName,String name){
        if(dicts.size()<=0){
            initDict();
        }

        for(Dict dict:dicts){
            if(!dict.typeName.equals(typeName))
                continue;
            if(dict.attributesName.equals(name)){
                return dict.attributesValue;
            }
        }
        return -1;
    }

    /**
     * Collects every cached entry of the given type in cache order; an unknown type gives an empty
     * list.
     */
    public List<Dict> selectDictByType(String type){
        List<Dict> resultList = new ArrayList<>();
        if(dicts.size()<=0){
            initDict();
        }

        for(Dict dict:dicts){
            if(dict.typeName.equals(type)){
                    resultList.add(dict);
                }
            }
        return resultList;
    }

    /**
     * Same filter as selectDictByType, but applied to the caller's list instead of the cache.
     */
    public List<Dict> getDictByType(String more,List<Dict> dicts){
        Log.i("wdyspin",more);
        List<Dict> list = new ArrayList<>();
        for(Dict dict:dicts){
            if(dict.typeName.equals(more)){
                list.add(dict);
            }
        }
        return list;
    }

    /**
     * Appends the parsed cache to the list; callers invoke it only while the list is empty, so
     * entries are not duplicated.
     */
    private void initDict() {
        final SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(AppApplication.getContext());
        String dictSaveJson = sharedPreferencesUtil.getString("DictLib");
       if(!StringUtil.isEmpty(dictSaveJson)){
           List<Dict> dicts = GsonTools.getDatas(dictSaveJson, Dict.class);
           this.dicts.addAll(dicts);
       }
    }
}

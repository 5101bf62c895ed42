/*
 * Uploads a task spreadsheet for import, reshapes the server's TaskImportResult in place, and
 * hands it to the import preview screen. uploadExcel shows loading, sends the file on an IO thread
 * and handles the outcome on the main thread. On success getRealTaskResult sets selection flags
 * and flattens the staff and error data, then ARouter opens the preview with the result as a
 * parcelable and this view closes. The view must be an Android Context, because the error path
 * casts it to show a toast.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.TaskImportContract;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskImportErrorBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskImportResult;
import com.elrelix.ywmiss.os.mvp.entities.TaskStaffInfoBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskStationInfoBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskImportPresenter extends BasePresenter<TaskImportContract.View> implements TaskImportContract.Presenter {

    private static final String TAG="TaskImportPresenter";

    public TaskImportPresenter(TaskImportContract.View view) {
        super(view);
    }

    @Override
    public void uploadExcel(String filePath) {
        mView.showLoading();

        CommonApiWrapper.getInstance().importTask(filePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TaskImportResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                LogUtils.d(TAG,"Throwable="+e.getMessage());
                ToastHelper.ShowTextShort((Context) mView,e.getMessage());
            }

            @Override
            public void onNext(TaskImportResult taskImportResult) {
                mView.hideLoading();
                LogUtils.d(TAG,"result="+taskImportResult.toString());
                // The result is changed before it is put into the route, so the preview screen
                // receives the selected flags, myStaffList and errorList.
                getRealTaskResult(taskImportResult);
                ARouter.getInstance().build("/main/TaskImportShow")
                        .withParcelable("taskImport",taskImportResult)
                        .withString("model", "add").navigation();
                // The view closes only on success and only after navigation is started; on error
                // it stays open with a toast.
                mView.closeView();
            }
        });

    }

    /**
     * Changes the result in place. No list or name is null-checked, so stationList, details, each
     * opsUserList, staffList and every name must be present.
     */
    private void getRealTaskResult(TaskImportResult taskImportResult) {
        /**
         * 默认除了重名都是选中的
         */
        for(TaskStationInfoBean taskStationInfoBean :taskImportResult.stationList){
            // A name that contains 重名 is skipped, so its selected value stays as it arrived rather
            // than being set to false.
            if(!taskStationInfoBean.name.contains("重名")){
                taskStationInfoBean.selected=true;
            }
        }


        for(TaskStaffInfoBean taskStaffInfoBean :taskImportResult.details){
            for(StatffPersonBean opsUser:taskStaffInfoBean.opsUserList){
                if(!opsUser.name.contains("重名")){
                    opsUser.selected=true;
                }
            }

            // A new list is built on each call by flattening the staffList groups in order; for
            // example, groups [A, B] and [C] give [A, B, C]. The objects added are the same ones
            // whose selected flag was just set.
            taskStaffInfoBean.myStaffList = new ArrayList<>();
            for(int i=0;i<taskStaffInfoBean.staffList.size();i++){
                List<StatffPersonBean> staffList=taskStaffInfoBean.staffList.get(i);
                for(StatffPersonBean statffPersonBean:staffList){
                    if(!statffPersonBean.name.contains("重名")){
                        statffPersonBean.selected=true;
                    }

                    taskStaffInfoBean.myStaffList.add(statffPersonBean);
                }
            }
        }

        /*
        * 处理errorbean
        * */
        taskImportResult.errorList = new ArrayList<>();
        // errorList is always a new list and stays empty when errorMap is null or empty. Each key
        // is turned into text by string concatenation, so a null key becomes "null". Each value is
        // cast to String, which throws ClassCastException for any other type.
        if(taskImportResult.errorMap!=null && taskImportResult.errorMap.size()>0){
            Iterator iter = taskImportResult.errorMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                taskImportResult.errorList.add(new TaskImportErrorBean(""+entry.getKey(),(String) entry.getValue()));
            }
        }
    }
}

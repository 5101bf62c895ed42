/*
 * Holds the state of a task detail screen: the task fetched by id, its repair records and a photo
 * list for a report. Both fetches run on the IO scheduler and deliver on the Android main thread.
 * They report through the StaffTaskDetailContract.Listener passed in, while the fetched data stays
 * in fields that the getters read back. After initData the photo list starts with one placeholder
 * entry that has no path and the add-image icon. The photo methods edit that same list, and
 * getReportPhotoUrl picks a path out of it.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskDetailContract;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.RepairRecordInfo;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StaffTaskDetailModel implements StaffTaskDetailContract.Model {

    /**
     * Live list handed out by getPhotoList, so edits made here show up wherever that reference is
     * held.
     */
    private List<ContractPhotoBean> reportPhotoBeanList=new ArrayList<>();
    private List<RepairRecordInfo> recordInfoList=new ArrayList<>();
    private TaskDetail mTaskDetail;

    @Override
    public void initData(int taskId, final StaffTaskDetailContract.Listener listener) {
        // Resets the photos to just the placeholder before the request, so a reload drops any
        // photos picked earlier.
        reportPhotoBeanList.clear();
        reportPhotoBeanList.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
        CommonApiWrapper.getInstance().requestTaskDetail(taskId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TaskDetail>() {
            @Override
            public void onCompleted() { }
            @Override
            public void onError(Throwable e) {
                if(listener != null) listener.fail(e.getMessage());
            }
            @Override
            public void onNext(TaskDetail taskDetail) {
                // The listener runs before the field is assigned, so a getmTaskDetail call inside
                // success() still returns the previous task, or null on the first load.
                if(listener != null) listener.success(taskDetail);
                mTaskDetail=taskDetail;
            }
        });
    }
    @Override
    public void initRecordData(int id, final StaffTaskDetailContract.Listener listener) {
        // Cleared at request time, so getRecordInfoList reads empty until the reply arrives;
        // onNext then appends the whole reply.
        recordInfoList.clear();
        CommonApiWrapper.getInstance().requestRepairRecordList(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<RepairRecordInfo>>() {
            @Override
            public void onCompleted() {    }

            @Override
            public void onError(Throwable e) {
                if(listener != null) listener.recordFail(e.getMessage());
            }

            @Override
            public void onNext(List<RepairRecordInfo> recordList) {
                recordInfoList.addAll(recordList);
                if(listener!=null) listener.recordSuccess();
            }
        });
    }

    @Override
    public List<ContractPhotoBean> getPhotoList() {
        return reportPhotoBeanList;
    }

    /**
     * 添加一个null加号
     */
    public void addDefaultPhoto() {
        reportPhotoBeanList.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
    }
    /**
     * 清除集合
     */
    public void clearPhoto() {
        reportPhotoBeanList.clear();
    }

    public void addPhoto(String photoPath) {
        ContractPhotoBean bean = new ContractPhotoBean(photoPath, 0);
        reportPhotoBeanList.add(bean);
    }


    @Override
    public List<RepairRecordInfo> getRecordInfoList() {
        return recordInfoList;
    }

    // 返回最后一个非空的图片路径
    @Override
    public String getReportPhotoUrl() {
        // Every entry is checked and later paths overwrite earlier ones; placeholders have a null
        // path and are skipped. For [placeholder, a.jpg, b.jpg] the result is b.jpg; with only the
        // placeholder it is null.
        String str=null;
        for (ContractPhotoBean bean:reportPhotoBeanList) {
            if(!StringUtil.isEmpty(bean.picPath)){
                str=bean.picPath;
            }
        }
        return str;
    }

    @Override
    public TaskDetail getmTaskDetail() {
        return mTaskDetail;
    }


}

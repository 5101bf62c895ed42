/*
 * Drives the staff task detail screen. init asks the model for the task detail and its repair
 * records, and the model answers through the Listener callbacks here, which clear the loading
 * state and refresh the view. Photo edits change the model's photo list. Submitting a report is a
 * chain: a confirm dialog, then compression and upload for a local report image only, then the
 * status change through the base class, whose success is posted on EventBus. Deleting the
 * server-side report reloads everything through init.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.DialogInterface;

import com.elrelix.yw.utillib.FileUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskDetailContract;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.RepairRecordInfo;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;
import com.elrelix.ywmiss.os.mvp.event.ModifyTaskEvent;
import com.elrelix.ywmiss.os.mvp.model.StaffTaskDetailModel;
import com.elrelix.ywmiss.os.mvp.utils.CompressUtil;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.OnCompressListener;

public class StaffTaskDetailPresenter extends StaffTaskBasePresenter<StaffTaskDetailContract.View>
        implements StaffTaskDetailContract.Presenter, StaffTaskDetailContract.Listener {

    /**
     * Owns the task detail, photo list and record list; the getters below read straight from it
     * and keep no copies here.
     */
    private StaffTaskDetailModel model = new StaffTaskDetailModel();

    public StaffTaskDetailPresenter(StaffTaskDetailContract.View view) {
        super(view);
    }

    @Override
    public void init(int taskId) {
        // The base class receives the task id before either load starts; passing this makes the
        // presenter the Listener that gets each load's result.
        super.init(taskId);
        // Only the detail load's success or fail hides this indicator; the record callbacks never
        // touch it.
        mView.showLoading();
        model.initData(taskId, this);
        model.initRecordData(taskId, this);
    }

    @Override
    public TaskDetail getmTaskDetail() {
        return model.getmTaskDetail();
    }

    @Override
    public void success(TaskDetail taskDetail) {
        mView.hideLoading();
        mView.setTaskDetailData(taskDetail);
    }

    @Override
    public void fail(String msg) {
        mView.hideLoading();
        ToastHelper.ShowTextShort(mContext, msg);
    }

    @Override
    public void recordSuccess() {
        mView.updateRecordList();
    }

    @Override
    public void recordFail(String msg) {
        // A record failure only shows a toast, and the record list is left as it was.
        ToastHelper.ShowTextShort(mContext, msg);
    }

    @Override
    public List<ContractPhotoBean> getPhotoList() {
        return model.getPhotoList();
    }

    @Override
    public void deleterPhoto() {
        // After clearing, the model's default entry is put back, so the list holds that entry
        // instead of the removed photo.
        model.clearPhoto();
        model.addDefaultPhoto();
    }

    @Override
    public void addPhoto(String localMedia) {
        // Clearing first means a newly picked photo replaces the previous one instead of being
        // added beside it.
        model.clearPhoto();
        model.addPhoto(localMedia);
    }

    @Override
    public List<RepairRecordInfo> getRecordList() {
        return model.getRecordInfoList();
    }

    @Override
    public void signTask(int taskId) {
        // Delegates unchanged to the base presenter.
        super.signTask(taskId);
    }

    @Override
    public void commitTaskReport(final int taskId, final String taskStatus) {
        // Nothing is sent until the user confirms; the negative button only dismisses the dialog
        // and the positive one starts commitTaskReportFun.
        ToastHelper.showdialog(mContext, "运维任务已完成，确定提交审批?"
                , "任务提交", R.drawable.dialog_tips,null
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        commitTaskReportFun(taskId,taskStatus);
                    }
                }
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确定", "取消");
    }

    private void commitTaskReportFun(final int taskId, final String taskStatus) {
        // The indicator stays up across the whole chain, and each end of it hides it: a
        // compression error, an upload error, or either result of commitTask.
        mView.showLoading(true);
        // 本地报告单图片需先压缩上传，再提交任务
        if (StringUtil.isEmpty(model.getReportPhotoUrl()) ||
                model.getReportPhotoUrl().contains("http")) {
            // An empty URL means there is no report image, and one containing "http" is treated as
            // already remote; both skip straight to the status change.
            commitTask(taskId, taskStatus);
        } else {
            // Any other value is taken as a local file path, which must be compressed and uploaded
            // before the commit.
            onCompressFile(taskId,taskStatus);
        }
    }

    /**
     * Uploads newFilePath as the task's report and commits the status only after the upload
     * succeeds; isDelete marks newFilePath as a temporary compressed copy to remove once used.
     */
    private void uploadPhoto(final int taskId, final String taskStatus,final String newFilePath,final boolean isDelete){
        CommonApiWrapper.getInstance().uploadTaskReport(taskId, newFilePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // An APIException carries the server's message, which is shown as is, and
                        // the temporary copy is deleted in that case; any other error gets a fixed
                        // message.
                        if(e instanceof HttpRetrofitClient.APIException){
                            if(isDelete){
                                FileUtil.deleteFile(newFilePath);
                            }
                            ToastHelper.ShowTextShort(mContext, e.getMessage());
                        }else {
                            ToastHelper.ShowTextShort(mContext, "报告单图片提交失败，请稍后再试！");
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // The temporary copy is removed before the commit starts, because the
                        // upload no longer needs it.
                        if(isDelete){
                            FileUtil.deleteFile(newFilePath);
                        }
                        commitTask(taskId, taskStatus);
                    }
                });
    }

    /**
     * Compresses the local report image into AppConfig.Picture_path and passes the result on to
     * uploadPhoto; a compression error ends the chain with a toast.
     */
    private void onCompressFile(final int taskId, final String taskStatus){
        OnCompressListener onCompressListener = new OnCompressListener() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(File file) {
                // isDelete is true only when the compressor returned a different path; if it
                // handed back the original path, deleting would remove the user's own image, so
                // the flag is false then.
                uploadPhoto(taskId, taskStatus, file.getAbsolutePath(), !model.getReportPhotoUrl().equals(file.getAbsolutePath()));
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                ToastHelper.ShowTextShort(mContext,e.getMessage());
            }
        };
        CompressUtil.compress(AppApplication.getContext(),model.getReportPhotoUrl(), AppConfig.Picture_path,onCompressListener);
    }

    @Override
    public void commitTask(final int taskId, final String taskStatus) {
        // The base class performs the status change; this subscriber only picks the wording, since
        // the same call both submits (WAIT_AUDIT) and withdraws (any other status).
        super.commitTask(taskId, taskStatus, new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                if (BusinessConstant.TaskStatus.WAIT_AUDIT.toString().equals(taskStatus)) {
                    ToastHelper.ShowTextShort(mContext, "提交失败," + e.getMessage());
                } else {
                    ToastHelper.ShowTextShort(mContext, "撤回失败," + e.getMessage());
                }
            }

            @Override
            public void onNext(String s) {
                mView.hideLoading();
                if (BusinessConstant.TaskStatus.WAIT_AUDIT.toString().equals(taskStatus)) {
                    ToastHelper.ShowTextShort(mContext, "提交成功！");
                } else {
                    ToastHelper.ShowTextShort(mContext, "撤回成功！");
                }
                // Posted only on success, so subscribers refresh only when the status really
                // changed.
                EventBus.getDefault().post(new ModifyTaskEvent(true, null));
            }
        });
    }

    @Override
    public void deleteServerReport(final int taskId) {
        // No loading indicator is shown while this delete runs; errors only produce a toast.
        CommonApiWrapper.getInstance().deleteTaskReportImageTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.ShowTextShort(mContext, "报告单删除失败:" + e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        ToastHelper.ShowTextShort(mContext, "报告单删除成功！");
                        // The reload through init shows the loading view again and refetches
                        // detail and records before the view is told the report is gone.
                        init(taskId);
                        mView.deleteReportSuccess();
                    }
                });
    }

    @Override
    public void commitTimeOut(int taskId, String time, String content, StaffTaskDetailContract.SubmitTimeOutListener listener) {
        // Delegates unchanged to the base presenter, which receives the listener that reports the
        // outcome.
        super.commitTimeOut(taskId, time, content, listener);
    }
}

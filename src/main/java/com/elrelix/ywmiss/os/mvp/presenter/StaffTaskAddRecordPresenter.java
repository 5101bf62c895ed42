/*
 * Uploads a maintenance record's pictures and then submits the record. commitRecord advances step
 * by step: it uploads the before picture, then the after picture, then submits, and the upload
 * listener calls commitRecord again after each successful upload. Each upload first compresses the
 * local file (onCompressFile), then sends it under the task id (uploadPhoto) and deletes the
 * compressed copy. Two flags remember finished uploads, and a successful upload replaces the
 * record's local path with the returned URL.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;

import com.elrelix.yw.utillib.FileUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskAddRecordContract;
import com.elrelix.ywmiss.os.mvp.entities.TaskRecordInfo;
import com.elrelix.ywmiss.os.mvp.model.StaffTaskAddRecordModel;
import com.elrelix.ywmiss.os.mvp.utils.CompressUtil;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.OnCompressListener;

public class StaffTaskAddRecordPresenter extends BasePresenter<StaffTaskAddRecordContract.View> implements StaffTaskAddRecordContract.Presenter {

    private Context mContext;
    private StaffTaskAddRecordModel model;
    /**
     * Tags that travel through the upload calls and back to the listener to say which picture
     * field a result belongs to; they only need to differ.
     */
    private final static int beforeUpload = 111;
    private final static int afterUpload = 112;
    /**
     * Set by a successful upload and cleared by a failed one. Because they live on the presenter,
     * a commit retried after a failed after-picture upload skips the before picture, whose field
     * already holds its URL.
     */
    private boolean beforeUploadSuccess = false;
    private boolean afterUploadSuccess = false;

    public StaffTaskAddRecordPresenter(StaffTaskAddRecordContract.View mView) {
        super(mView);
        this.mContext = (Context) mView;
        model = new StaffTaskAddRecordModel();
    }

    @Override
    public void init(int key) {
        model.initData(key);
    }

    @Override
    public void commitRecord(TaskRecordInfo info) {
        // Runs on every pass, including re-entries from the upload listener; loading is hidden
        // only by an upload failure or by the submit result.
        mView.showLoading(true);
        // Each upload returns early, so the next check waits for the next pass. Example: both
        // paths set, no flags: pass one uploads before; on success pass two uploads after; pass
        // three submits.
        if(!StringUtil.isEmpty(info.beforePicsUrl) && !beforeUploadSuccess){
            //上传维修前图片
            uploadFile(info,listener,beforeUpload);
            return;
        }
        if((!StringUtil.isEmpty(info.afterPicsUrl)) && !afterUploadSuccess){
            //上传维修后图片
            uploadFile(info,listener,afterUpload);
            return;
        }
        // Reached once every non-empty picture has been uploaded, so the record carries URLs
        // rather than local paths.
        submitRepairRecord(info);
    }

    /**
     * success marks the matching flag, stores the URL in place of the path and re-enters
     * commitRecord; fail clears that flag and ends the sequence with a toast, so the user must
     * commit again.
     */
    StaffTaskAddRecordContract.UploadFifleListener listener = new StaffTaskAddRecordContract.UploadFifleListener() {
        @Override
        public void success(TaskRecordInfo info, int uploadType, String url) {
            if(uploadType == beforeUpload){
                beforeUploadSuccess = true;
                info.beforePicsUrl = url;
            }
            else if(uploadType == afterUpload){
                afterUploadSuccess = true;
                info.afterPicsUrl = url;
            }
            commitRecord(info);
        }

        @Override
        public void fail(String errorMsg,int uploadType) {
            if(uploadType == beforeUpload){
                beforeUploadSuccess = false;
            }
            else if(uploadType == afterUpload){
                afterUploadSuccess = false;
            }
            mView.hideLoading();
            ToastHelper.ShowTextShort((Context) mContext, "图片上传失败请稍后再试！");
        }
    };

    /**
     * 提交检修记录
     */
    private void submitRepairRecord(TaskRecordInfo info){

        // Work runs on an IO thread and results on the main thread, so toasts and view calls
        // happen on the UI thread.
        CommonApiWrapper.getInstance().submitRepairRecord(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.ShowTextShort(mContext, "提交失败:"+e.getMessage());
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(String mBeans) {
                        ToastHelper.ShowTextShort(mContext, "提交成功");
                        mView.hideLoading();
                        mView.commitSuccess();
                    }
                });
    }

    /**
     * 上传文件公共方法
     * @param info
     */
    private void uploadFile(TaskRecordInfo info, final StaffTaskAddRecordContract.UploadFifleListener listener,int uploadType){

        String path = "";
        if(uploadType == beforeUpload){
            path = info.beforePicsUrl;
        }
        else if(uploadType == afterUpload){
            path = info.afterPicsUrl;
        }

        // An unmatched uploadType leaves the path empty and is reported as a failure rather than
        // compressed.
        if(StringUtil.isEmpty(path)){
            if(listener != null)listener.fail("图片地址为空",uploadType);
            return;
        }
        onCompressFile(info,listener,uploadType,path);
    }


    /**
     * 图片压缩
     * @param taskRecordInfo
     * @param uploadPhotolistener
     * @param oldFilePath
     */
    private void onCompressFile(final TaskRecordInfo taskRecordInfo, final StaffTaskAddRecordContract.UploadFifleListener uploadPhotolistener, final int uploadType,final String oldFilePath) {
        // Compression errors are reported through the upload listener, so they end the sequence
        // like a failed upload.
        OnCompressListener compressListener = new OnCompressListener() {
            @Override
            public void onStart() {
            }
            // isDelete is true only when compression produced a different file, so the original
            // picture is kept when the compressor returns the same path.
            @Override
            public void onSuccess(File file) {
                //压缩成功则上传压缩后的文件
                uploadPhoto(taskRecordInfo, uploadPhotolistener,uploadType, file.getAbsolutePath(),!oldFilePath.equals(file.getAbsolutePath()));
            }
            @Override
            public void onError(Throwable e) {
                if(uploadPhotolistener!=null){
                    uploadPhotolistener.fail(e.getMessage(),uploadType);
                }
            }
        };
        //开始压缩
        CompressUtil.compress(AppApplication.getContext(), oldFilePath, AppConfig.Picture_path, compressListener);
    }

    /**
     * 上传文件
     * @param taskRecordInfo
     * @param listener
     * @param newFilePath
     * @param isDelete
     */
    private void uploadPhoto(final TaskRecordInfo taskRecordInfo, final StaffTaskAddRecordContract.UploadFifleListener listener, final int uploadType, final String newFilePath, final boolean isDelete) {
        // The returned String is treated as the picture URL and handed to the listener with the
        // record and upload type.
        CommonApiWrapper.getInstance().uploadTaskRecordFile(taskRecordInfo.taskId,newFilePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The compressed copy is removed on failure too; the record still holds
                        // the original path, so a retry compresses again from it.
                        if(isDelete){
                            FileUtil.deleteFile(newFilePath);
                        }
                        if(listener!=null){
                            listener.fail(e.getMessage(),uploadType);
                        }
                    }

                    @Override
                    public void onNext(String url) {
                        //上传成功后删除压缩文件
                        if(isDelete){
                            FileUtil.deleteFile(newFilePath);
                        }
                        if(listener!=null){
                            listener.success(taskRecordInfo, uploadType,url);
                        }
                    }
                });

    }

}

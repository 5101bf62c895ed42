/*
 * Presenter for the bay-terminal patrol screen. While the user edits, it keeps a placeholder "add"
 * entry in the model's photo list. On commit it uploads each photo and then submits the record.
 * commitPatrolRecord strips the placeholder first. uploadFile, onCompressFile and uploadPhoto then
 * call one another as a chain, one photo at a time by index: each photo is compressed, uploaded,
 * and the returned value is appended to recordUpload.picsUrl. After the last index, the listener's
 * success submits the record through commitPatrolRecordInfo. On any failure, loading is hidden and
 * the placeholder restored so the user can try again; on success the view is told and an
 * EditBayEvent is posted on EventBus.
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
import com.elrelix.ywmiss.os.mvp.contract.PatrolBayTerminalContract;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.PatrolTerminalRecordUpload;
import com.elrelix.ywmiss.os.mvp.event.EditBayEvent;
import com.elrelix.ywmiss.os.mvp.model.PatrolBayTerminalModel;
import com.elrelix.ywmiss.os.mvp.utils.CompressUtil;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.OnCompressListener;

public class PatrolBayTerminalPresenter extends BasePresenter<PatrolBayTerminalContract.View> implements PatrolBayTerminalContract.Presenter {

    private PatrolBayTerminalModel model;

    /**
     * The view passed to the constructor is cast to Context, so the view must itself be a Context
     * such as an Activity, or construction throws ClassCastException.
     */
    private Context mContext;

    public PatrolBayTerminalPresenter(PatrolBayTerminalContract.View mView) {
        super(mView);
        this.mContext = (Context) mView;
        this.model = new PatrolBayTerminalModel();
    }

    @Override
    public void init() {

        model.initData();

    }

    @Override
    public List<ContractPhotoBean> getPhotoList() {
        return model.getPhotoList();
    }

    @Override
    public void deleterPhoto(int position) {
        // The placeholder is removed first so that removal by position acts on the list without
        // it; it is added back afterwards if there is room. A position outside the list makes
        // List.remove throw IndexOutOfBoundsException.
        model.deleteDefaultPhoto();

        model.getPhotoList().remove(position);

        addDefaultPhoto();

    }

    @Override
    public void addPhoto(String picUrl) {
        // The placeholder is taken out before adding, so the new photo goes in among the real
        // photos, and the placeholder is then re-added only if the limit still allows.
        model.deleteDefaultPhoto();
        model.addPhoto(picUrl);
        addDefaultPhoto();
    }

    /**
     * Adds the placeholder only while the list holds fewer than model.maxPhotoNum entries, so a
     * full list shows no add slot; e.g. with a limit of 3 and three photos, nothing is added.
     * Callers remove the placeholder before calling, so it is never counted against the limit.
     */
    private void addDefaultPhoto(){
        if (model.getPhotoList().size() < model.maxPhotoNum) {
            model.addDefaultPhoto();
        }
    }

    @Override
    public ArrayList<String> getResultOptionList() {
        return model.getResultOptionList();
    }

    /**
     * Strips the placeholder and returns the model's list. It is called again at each step of the
     * upload chain, so the index checks there count only real photos.
     */
    private List<ContractPhotoBean> getPhoto(){
        model.deleteDefaultPhoto();
        return model.getPhotoList();
    }

    @Override
    public void commitPatrolRecord(final PatrolTerminalRecordUpload recordUpload, final int inspectId, final String recordKey) {

        mView.showLoading(true);

        // With no photos, the record is submitted at once; otherwise photos upload starting at
        // index 0, and submission waits for the listener's success callback.
        if (getPhoto().size() > 0) {

            uploadFile(recordUpload, inspectId, 0, new PatrolBayTerminalContract.UploadFifleListener() {
                @Override
                public void success(PatrolTerminalRecordUpload uploadDate) {
                    commitPatrolRecordInfo(inspectId, recordKey, uploadDate);
                }

                @Override
                public void fail(String msg) {
                    mView.hideLoading();
                    // Restores the placeholder that getPhoto stripped, so the user can edit photos
                    // again after the failed upload.
                    addDefaultPhoto();
                    ToastHelper.ShowTextShort(mContext, "图片上传失败，请稍候再试！");
                }
            });

        } else {



            commitPatrolRecordInfo(inspectId, recordKey, recordUpload);

        }

    }

    /**
     * Submits the record under inspectRecordId on an IO thread and handles the result on the main
     * thread.
     */
    private void commitPatrolRecordInfo(int inspectRecordId, String terminalKey, PatrolTerminalRecordUpload recordUpload) {
        CommonApiWrapper.getInstance()
                .commitInspectRecord(inspectRecordId, recordUpload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        mView.hideLoading();
                        addDefaultPhoto();

                        // Messages from HttpRetrofitClient.APIException are shown as they are; any
                        // other error gets a generic failure toast.
                        if (e instanceof HttpRetrofitClient.APIException) {
                            ToastHelper.ShowTextShort(mContext, e.getMessage());
                        } else {
                            ToastHelper.ShowTextShort(mContext, "提交失败，请稍后再试！");
                        }

                    }

                    @Override
                    public void onNext(String responseBody) {

                        mView.commitSuccess();

                        ToastHelper.ShowTextShort(mContext, "提交成功");

                        // Posts EditBayEvent(true) so other EventBus subscribers can react to the
                        // saved record.
                        EventBus.getDefault().post(new EditBayEvent(true));

                    }
                });

    }

    private void uploadFile(PatrolTerminalRecordUpload recordUpload, final int inspectId, final int fileIndex, final PatrolBayTerminalContract.UploadFifleListener uploadFifleListener){

        // End of the chain: once fileIndex reaches the photo count, every photo has been uploaded
        // and success receives recordUpload with the accumulated picsUrl. For example, with 2
        // photos, indexes 0 and 1 upload and index 2 ends the chain.
        if (fileIndex >= getPhoto().size()){
            uploadFifleListener.success(recordUpload);
            return;
        }

        //开启压缩线程
        onCompressFile(recordUpload,inspectId,fileIndex,uploadFifleListener,getPhoto().get(fileIndex).picPath);

    }

    /**
     * Uploads one file for inspectId. deleteFile says whether newFilePath is a temporary
     * compressed copy, to be removed after the attempt whether it succeeds or fails.
     */
    private void uploadPhoto(final PatrolTerminalRecordUpload uploadinfo, final int inspectId, final int fileIndex, final PatrolBayTerminalContract.UploadFifleListener uploadFifleListener, final String newFilePath, final boolean deleteFile){

        CommonApiWrapper.getInstance()
                .uploadTaskRecordFile(inspectId,newFilePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {


                        if (deleteFile){//清除临时图片文件
                            FileUtil.deleteFile(newFilePath);
                        }

                        if (uploadFifleListener != null){
                            uploadFifleListener.fail(e.getMessage());
                        }

                    }

                    @Override
                    public void onNext(String data) {

                        if (deleteFile){//清除临时图片文件
                            FileUtil.deleteFile(newFilePath);
                        }

                        // Builds a comma-separated list: the first returned value becomes picsUrl
                        // and later ones are appended, e.g. "a" then "a,b".
                        if (StringUtil.isEmpty(uploadinfo.picsUrl)){
                            uploadinfo.picsUrl = data;
                        }else{
                            uploadinfo.picsUrl = uploadinfo.picsUrl +","+data;
                        }

                        // Moves on to the next photo only after this upload succeeds, so uploads
                        // run strictly in order and a failure stops the chain before any later
                        // photo is sent.
                        int index = fileIndex+1;
                        uploadFile(uploadinfo,inspectId,index,uploadFifleListener);
                    }
                });

    }

    /**
     * Compresses oldFilePath into AppConfig.Picture_path through CompressUtil with the application
     * context, then passes the result to uploadPhoto.
     */
    private void onCompressFile(final PatrolTerminalRecordUpload uploadinfo, final int inspectId, final int fileIndex, final PatrolBayTerminalContract.UploadFifleListener uploadFifleListener, final String oldFilePath){

        OnCompressListener compressListener = new OnCompressListener() {

            @Override
            public void onSuccess(File compressedFile) {

                // A compressed path that differs from the original is a new file and is marked for
                // deletion after upload. The same path means the original itself was used, so it
                // is kept.
                uploadPhoto(uploadinfo,inspectId,fileIndex,uploadFifleListener,compressedFile.getAbsolutePath(),!oldFilePath.equals(compressedFile.getAbsolutePath())?true:false);

            }

            @Override
            public void onStart() {
            }

            // A compression error ends the chain through the listener's fail callback, just as an
            // upload error does.
            @Override
            public void onError(Throwable e) {

                if (uploadFifleListener != null){
                    uploadFifleListener.fail(e.getMessage());
                }

            }
        };
        CompressUtil.compress(AppApplication.getContext(),oldFilePath,AppConfig.Picture_path,compressListener);

    }

}

/*
 * Uploads a list of completion-report photos one at a time, in order, and collects the returned
 * URLs. The chain works by recursion: uploadImages checks the index, onCompressFile compresses a
 * local entry, onUploadImages sends it, and each successful upload calls uploadImages with index +
 * 1. Entries containing "http" are skipped without uploading. The listener gets success() once the
 * index passes the end, or onError() on the first failure, which stops the chain. The model built
 * in the constructor handles base data and detail loading.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.util.Log;

import com.elrelix.yw.utillib.FileUtil;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.AddTaskContract;
import com.elrelix.ywmiss.os.mvp.contract.CompletedContract;
import com.elrelix.ywmiss.os.mvp.model.CompletedModel;
import com.elrelix.ywmiss.os.mvp.utils.CompressUtil;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.OnCompressListener;

public class CompletedPresenter extends BasePresenter<CompletedContract.View> implements CompletedContract.Presenter {


    private String TAG = "CompletedPresenter";
    private CompletedModel model;

    /**
     * Collects returned URLs in upload order, shared across every upload run. Nothing here clears
     * it, so a second run appends after the first run's URLs.
     */
    private List<String> imageUrlList;

    public CompletedPresenter(CompletedContract.View mView) {
        super(mView);
        model = new CompletedModel();
        imageUrlList = new ArrayList<>();
    }

    @Override
    public void getBaseData(long key) {
        model.getBaseData(key);
    }

    @Override
    public void getDetail(int typeId, int taskId) {
        model.getDetail(typeId,taskId);
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void uploadImages(final int index, final List<String> photoBeanList,
                             final AddTaskContract.UploadListener listener) {
        Log.i("wdycc",new Gson().toJson(photoBeanList));
        // An empty list reports success straight away.
        if (index >= photoBeanList.size()) {
            if (listener != null) {
                listener.success();
            }
            return;
        }
        onCompressFile(index, photoBeanList, listener);
    }



    private void onCompressFile(final int index, final List<String> photoBeanList,
                                final AddTaskContract.UploadListener listener) {
        OnCompressListener compressListener = new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // isDelete is true only when compression produced a new file path, so after upload
                // only that temporary copy is deleted and the user's original photo is kept.
                onUploadImages(index,
                        file.getAbsolutePath(),
                        listener,
                        !photoBeanList.get(index).equals(file.getAbsolutePath()),
                        photoBeanList);

            }

            @Override
            public void onError(Throwable e) {
                // A compression failure ends the chain, and later photos are not processed.
                if (listener != null) {
                    listener.onError(e.getMessage());
                }
            }
        };

        // Empty entries and local paths are compressed. Any entry containing "http" anywhere is
        // treated as already uploaded, and its URL is not added to imageUrlList.
        if (StringUtil.isEmpty(photoBeanList.get(index))
                || !photoBeanList.get(index).contains("http")) {
            CompressUtil.compress(AppApplication.getContext(), photoBeanList.get(index),
                    AppConfig.Picture_path, compressListener);
        } else {
            uploadImages(index + 1, photoBeanList, listener);
        }
    }

    private void onUploadImages(final int index,
                                final String filepath,
                                final AddTaskContract.UploadListener listener,
                                final boolean isDelete,
                                final List<String> photoBeanList) {
        CommonApiWrapper.getInstance()
                .uploadProjectFile("CompletionReport",filepath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d( TAG,"====>uploadtImages.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d( TAG,"====>uploadtImages.onError.e=" + e.getMessage() + e.getCause());
                        // API errors pass their own message to the listener, while others get a
                        // fixed retry message. In both cases the remaining photos are not
                        // uploaded.
                        if (e instanceof HttpRetrofitClient.APIException) {
                            if (listener != null) {
                                listener.onError(e.getMessage());
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(String.format("图片上传失败，请稍候再试！"));
                            }
                        }
                    }

                    @Override
                    public void onNext(final String imageUrl) {
                        LogUtils.d( TAG,"====>uploadtImages.onNext.s=" + imageUrl);
                        // The temporary compressed file is deleted only after the server accepted
                        // it.
                        if (isDelete) {
                            FileUtil.deleteFile(filepath);
                        }
                        imageUrlList.add(imageUrl);
                        // Starts the next photo from the main-thread callback, which keeps the
                        // uploads strictly sequential.
                        uploadImages(index + 1, photoBeanList, listener);
                    }
                });

    }


}

/*
 * Downloads a file through one shared Retrofit client that carries a ProgressInterceptor, then
 * saves it and reports back through a FileCallBack. getInstance creates the single instance lazily
 * under a class lock. downloadFile asks getService for the DownloadFileApiService and runs the
 * request and callBack.saveFile on IO threads. It then switches to the main thread, so
 * FileSubscriber delivers the outcome to the callback there.
 */
package com.elrelix.ywmiss.os.mvp.apiWapper;

import com.elrelix.ywmiss.os.mvp.apiService.DownloadFileApiService;
import com.elrelix.ywmiss.os.net.listener.FileCallBack;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;
import com.elrelix.ywmiss.os.net.retrofit.interceptor.ProgressInterceptor;
import com.elrelix.ywmiss.os.net.rxjava.FileSubscriber;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DownloadFileApiWrapper extends HttpRetrofitClient {
    private static DownloadFileApiWrapper downloadFileApiWrapper = null;

    public DownloadFileApiWrapper() {
        // Registers ProgressInterceptor with the parent client in the constructor, before any
        // getService call can be made on this instance.
        super.addInterceptor(new ProgressInterceptor());
    }

    public static DownloadFileApiWrapper getInstance() {
        if (downloadFileApiWrapper == null) {
            synchronized (DownloadFileApiWrapper.class) {
                if (downloadFileApiWrapper == null) {
                    downloadFileApiWrapper = new DownloadFileApiWrapper();
                }
            }
        }
        return downloadFileApiWrapper;
    }


    @Override
    public <T> DownloadFileApiService getService(Class<T> serviceCls) {
        // Turns tips on in the parent on every lookup; the cast assumes serviceCls is
        // DownloadFileApiService and throws ClassCastException for any other service type.
        super.setIsShowTips(true);
        return (DownloadFileApiService) super.getService(serviceCls);
    }

    /**
     * 下载文件
     */
    public void downloadFile(String url, final FileCallBack<ResponseBody> callBack) {
        getService(DownloadFileApiService.class)
                .downloadFile(url)
                .subscribeOn(Schedulers.io()) // 在IO线程进行网络请求
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody body) {
                        // 保存文件
                        callBack.saveFile(body);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                .subscribe(new FileSubscriber(callBack));
    }


}

/*
 * Saves a downloaded response body to a file in destFileDir and relays download progress to the
 * main thread. Creating an instance registers it with the default EventBus, so it receives every
 * ProgressEvent that ProgressInterceptor posts while any wrapped body is read. saveFile reads the
 * body, which drives those events, and unsubscribe ends delivery afterwards.
 */
package com.elrelix.ywmiss.os.net.listener;

import android.os.Handler;
import android.os.Looper;

import com.elrelix.ywmiss.os.net.retrofit.interceptor.ProgressInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * 文件下载回调：保存文件到 destFileDir/destFileName，并在主线程回调进度
 */
public abstract class FileCallBack<T> {

    private final String destFileDir;
    private final String destFileName;
    /**
     * EventBus calls onProgressEvent on the posting thread, which is the one reading the body, so
     * each update is re-posted here to run on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        EventBus.getDefault().register(this);
    }

    public abstract void onSuccess(T t);

    public abstract void progress(long progress, long total);

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(Throwable e);

    @Subscribe
    public void onProgressEvent(final ProgressInterceptor.ProgressEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progress(event.progress, event.total);
            }
        });
    }

    /**
     * 保存下载的文件（在IO线程）
     */
    public void saveFile(ResponseBody body) {
        // Missing parent directories are created before the file stream opens, and an existing
        // file with the same name is overwritten.
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        byte[] buf = new byte[2048];
        try (InputStream is = body.byteStream();
             FileOutputStream fos = new FileOutputStream(new File(dir, destFileName))) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (IOException e) {
            // An I/O failure comes out as an unchecked RuntimeException whose cause is the
            // IOException; try-with-resources has already closed both streams by then.
            throw new RuntimeException(e);
        }
    }

    /**
     * 下载结束后不再接收进度
     */
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Compresses one image with Luban after checking that the source file exists and that the target
 * directory exists or can be created. One overload reports through a caller-supplied
 * OnCompressListener and writes to a caller-chosen directory. The other writes to
 * AppConfig.Picture_path and posts a CompressEvent on the default EventBus for every outcome. Both
 * overloads skip GIFs and files that Luban considers too small.
 */
package com.elrelix.ywmiss.os.mvp.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.utils.TextUtils;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.mvp.event.CompressEvent;

import java.io.File;
import java.io.FileNotFoundException;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CompressUtil {
    /**
     * 压缩单张图片 Listener 方式
     */
    public static void compress(Context context, String file_path, String file_target_path, OnCompressListener listener) {
        // A missing source is reported as a FileNotFoundException through the listener, and Luban
        // is never started.
        File file = new File(file_path);
        if (!file.exists()) {
            if (listener != null)
                listener.onError(new FileNotFoundException());
            return;
        }

        File targetDir = new File(file_target_path);
        // mkdirs() creates any missing parent directories as well; its result is not checked,
        // because the isDirectory() test below catches both a failed create and a path that names
        // a plain file.
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        if (!targetDir.isDirectory()) {
            if (listener != null)
                listener.onError(new FileNotFoundException());
            return;
        }
        // ignoreBy(100) makes Luban leave files under 100 KB uncompressed.
        Luban.with(context)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(file_target_path)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and paths ending in .gif (in any letter case) return false
                        // and are not compressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(listener).launch(); //启动压缩
    }

    /**
     * Reports every result as a CompressEvent instead of through a listener, so callers subscribe
     * on the EventBus.
     */
    public static void compress(Context context, String orginFilePath) {
        String targetPath = AppConfig.Picture_path;
        File orginFile = new File(orginFilePath);
        if (!orginFile.exists()) {
            // Failure events carry the original file, which lets a subscriber tell which source
            // failed.
            EventBus.getDefault().post(new CompressEvent(false, "文件不存在", orginFile));
            return;
        }

        File targetDir = new File(targetPath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        if (!targetDir.isDirectory()) {
            EventBus.getDefault().post(new CompressEvent(false, "文件目录错误", orginFile));
            return;
        }
        // Uses the same settings and GIF filter as the listener overload.
        Luban.with(context)
                .load(orginFile)
                .ignoreBy(100)
                .setTargetDir(targetPath)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // A success event carries the compressed output file, not the source.
                        EventBus.getDefault().post(new CompressEvent(true, file));
                        Log.i("wdyfile1", file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf keeps the log call working when the exception message is
                        // null.
                        Log.i("wdyfile", String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new CompressEvent(false, e.getMessage(), orginFile));
                    }
                }).launch(); //启动压缩
    }
}

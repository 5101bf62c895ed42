/*
 * Wraps the system DownloadManager in a lazily created singleton that looks up download tasks by
 * id. init must run before any query, because queryTaskById uses the manager that init stores.
 * Each query reads one row into a TaskStatus. When a listener is set and the total size is
 * positive, the query also reports the percent done. isDownFail builds on that query and also
 * passes failed or paused states to the listener.
 */
package com.elrelix.yw.utillib;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 系统下载管理（DownloadManager）的封装
 */
public class DownLoadMgr {

    private static DownLoadMgr instance;

    private DownloadManager downloadManager;

    private DownloadProgressListener listener;

    /**
     * Created on first call and shared afterward, so the manager and listener set through one
     * caller are seen by every caller.
     */
    public static DownLoadMgr getInstance() {
        if (instance == null) {
            instance = new DownLoadMgr();
        }
        return instance;
    }

    private DownLoadMgr() {
    }

    public void init(Context context) {
        // The lookup goes through the application context, so the manager is not tied to the
        // caller's context.
        downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void setListener(DownloadProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 下载任务是否失败（失败或暂停时通知监听者原因；任务已不存在也视为失败）
     */
    public boolean isDownFail(long downId) {
        TaskStatus taskStatus = queryTaskById(downId);
        // A task the system no longer knows returns true without notifying the listener.
        if (taskStatus == null) {
            return true;
        }
        if (taskStatus.status == DownloadManager.STATUS_FAILED
                || taskStatus.status == DownloadManager.STATUS_PAUSED) {
            // Paused tasks are reported through onFail as well, but only STATUS_FAILED makes the
            // method return true.
            if (listener != null) {
                listener.onFail(taskStatus.status, taskStatus.reason);
            }
        }
        return taskStatus.status == DownloadManager.STATUS_FAILED;
    }

    /**
     * 查询下载任务状态，任务不存在时返回 null
     */
    public TaskStatus queryTaskById(long downId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downId);
        // Requires init first, since downloadManager is only assigned there.
        Cursor cursor = downloadManager.query(query);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor means no task has this id.
            if (!cursor.moveToFirst()) {
                return null;
            }
            TaskStatus taskStatus = new TaskStatus();
            taskStatus.downId = downId;
            taskStatus.status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            taskStatus.reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            taskStatus.downloadedSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            taskStatus.totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if (localUri != null) {
                // Only the path part of the local URI is kept as fileName; it stays null while the
                // system has no local URI.
                taskStatus.fileName = Uri.parse(localUri).getPath();
            }
            // Progress is pushed as a side effect of every query, so polling this method is what
            // drives the listener; a size of zero or below skips it.
            if (listener != null && taskStatus.totalSize > 0) {
                // Multiplying by 100L does the arithmetic in long: 30,000,000 of 120,000,000 bytes
                // gives 3,000,000,000 / 120,000,000 = 25, a product that would overflow int.
                int progress = (int) (taskStatus.downloadedSize * 100L / taskStatus.totalSize);
                listener.onProgress(progress);
                listener.onProgressAndTotalSize(progress, taskStatus.downloadedSize, taskStatus.totalSize);
            }
            return taskStatus;
        } finally {
            cursor.close();
        }
    }

    /**
     * 下载进度监听
     */
    public interface DownloadProgressListener {

        void onProgress(int progress);

        /**
         * @param errorCode    下载状态（DownloadManager.STATUS_FAILED / STATUS_PAUSED）
         * @param errorResoult 原因（DownloadManager.COLUMN_REASON）
         */
        void onFail(int errorCode, int errorResoult);

        /**
         * progress is the 0–100 percent computed from the same downSize and totalSize in one
         * query.
         */
        void onProgressAndTotalSize(int progress, int downSize, int totalSize);
    }

    /**
     * 下载任务状态
     */
    public static class TaskStatus {
        public long downId;
        public int status;
        public int reason;
        /**
         * Byte counts are read from the cursor with getInt.
         */
        public int downloadedSize;
        public int totalSize;
        /** 下载文件的本地路径 */
        public String fileName;

        /**
         * Only STATUS_SUCCESSFUL counts; pending, running, paused and failed states all return
         * false.
         */
        public boolean isSuccess() {
            return status == DownloadManager.STATUS_SUCCESSFUL;
        }

        @Override
        public String toString() {
            return "TaskStatus{" +
                    "downId=" + downId +
                    ", status=" + status +
                    ", reason=" + reason +
                    ", downloadedSize=" + downloadedSize +
                    ", totalSize=" + totalSize +
                    ", fileName='" + fileName + '\'' +
                    '}';
        }
    }
}

/*
 * Downloads a new app package and hands it to the system installer, with two download paths.
 * downloadAPK streams the file through DownloadFileApiWrapper into AppConfig.download_path and
 * installs it when the stream succeeds. The DownLoadMgr path reports through this class as its
 * progress listener, and the DownloadManager completion broadcast installs from the finished
 * task's file name. init must run before either path can report, because it sets up DownLoadMgr,
 * sets the listener and registers the receiver. The isDownRunning and isDownSuccess flags, and
 * apkLocalPath, are shared by both paths and updated from their callbacks.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.elrelix.yw.utillib.DownLoadMgr;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.NetUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.mvp.apiWapper.DownloadFileApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.AppUpdaterContract;
import com.elrelix.ywmiss.os.net.listener.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.ResponseBody;

public class AppUpdaterPresenter extends BasePresenter<AppUpdaterContract.View> implements AppUpdaterContract.Presenter, DownLoadMgr.DownloadProgressListener {

    private final static String TAG = "AppUpdaterPresenter";
    /**
     * Request code passed to startActivityForResult when opening the unknown-sources settings
     * screen, so the Activity can recognise that result.
     */
    public static int INSTALL_PERMISS_CODE = 199;
    private Context mContext;
    private boolean isDownRunning = false;
    private String apkDir = Environment.DIRECTORY_DOWNLOADS;
    /**
     * The file name is used both as the FileCallBack target and to rebuild apkLocalPath after a
     * successful download.
     */
    private String apkFileName = "YWIOT.apk";
    /**
     * Set by either download path before installing, and read by the no-argument installAPK.
     */
    private String apkLocalPath;
    private boolean isDownSuccess = false;
    private DownLoadCompleteReceiver receiver;
    public AppUpdaterPresenter(AppUpdaterContract.View mView) {
        super(mView);
        // The view must be a Context. The receiver is only created here; it receives nothing until
        // init registers it.
        mContext = (Context) mView;
        receiver = new DownLoadCompleteReceiver();
    }

    @Override
    public void init() {
        // The order sets up DownLoadMgr, then routes its onFail and progress callbacks here, then
        // registers for completion broadcasts.
        DownLoadMgr.getInstance().init(mContext);
        DownLoadMgr.getInstance().setListener(this);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mContext.registerReceiver(receiver, filter);
    }
    public class DownLoadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "onReceive==");
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // -1 is used when the broadcast carries no download id.
                long downid = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                // A failed download clears the running flag and returns before querying status, so
                // no install is attempted.
                if (DownLoadMgr.getInstance().isDownFail(downid)) {
                    isDownRunning = false;
                    ToastHelper.ShowTextShort(context, "更新失败了！请稍候再试");
                    return;
                }
                DownLoadMgr.TaskStatus taskStatus = DownLoadMgr.getInstance().queryTaskById(downid);
                // Only a non-null, successful task triggers an install; any other status leaves
                // isDownRunning unchanged.
                if (taskStatus != null && taskStatus.isSuccess()) {
                    isDownRunning = false;
                    LogUtils.d(TAG, "taskStatus==" + taskStatus.toString());
                    apkLocalPath = taskStatus.fileName;
                    LogUtils.d(TAG, "apkLocalPath==" + apkLocalPath);
                    installAPK(apkLocalPath);
                }

            }
        }
    }

    /**
     * @MethodName isMobileNet
     * @Description 是否为移动网络，是则提示用户确认后再下载
     * @param url 下载地址
     */
    @Override
    public void isMobileNet(final String url) {

        // On a mobile network the download waits for the user to confirm; cancelling dismisses the
        // dialog and closes the view. On any other network the download starts at once.
        if (NetUtils.isMobile(mContext)) {
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    downloadAPK(url);
                }
            };
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            };

            ToastHelper.showdialog(mContext, "当前为移动网络是否继续？", "移动网络提醒", R.drawable.dialog_tips, null, okListener, cancelListener);

        } else {
            downloadAPK(url);
        }
    }

    @Override
    public void finish() {
        mView.finish();
    }


    /**
     * @MethodName downloadAPK
     * @Description 下载新版本
     */
    @Override
    public void downloadAPK(String url) {
        Log.d(TAG, "load: "+AppConfig.download_path);
        FileCallBack<ResponseBody> callback = new FileCallBack<ResponseBody>(AppConfig.download_path, apkFileName) {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                Log.d(TAG, "下载文件成功");
                // Built from the same directory and file name given to FileCallBack, so it points
                // at the file just written.
                apkLocalPath = AppConfig.download_path + "/" + apkFileName;
                isDownRunning = false;
                isDownSuccess = true;
                installAPK();
            }

            @Override
            public void progress(long progress, long total) {
                Log.d(TAG, "progress=" + progress + ",total=" + total);
                // Both values are converted to double before dividing so the percentage is not cut
                // to 0 by integer division; 5242880 of 10485760 bytes gives 50 percent, "5.0" and
                // "10.0" megabytes.
                double _total = total;
                double _progress = progress;
                DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                mView.onProgressChange((int) (_progress / _total * 100), decimalFormat.format(_progress / (1024 * 1024L)), decimalFormat.format(_total / (1024 * 1024L)));
            }

            @Override
            public void onStart() {
                Log.d(TAG, "onStart");
                isDownRunning = true;
                // Passing null clears any failure text left from an earlier attempt.
                mView.showOnFailContent(null);
            }

            @Override
            public void onCompleted() {

                Log.d(TAG, "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError");
                e.printStackTrace();
                // Both flags are reset, so isDownRunning and isDownSuccess are false after any
                // error.
                isDownSuccess = false;
                isDownRunning = false;
                mView.showOnFailContent("哎呀！下载出错了！");
            }


        };

        DownloadFileApiWrapper.getInstance().downloadFile(url, callback);
    }


    public boolean isDownRunning() {
        return isDownRunning;
    }

    public boolean isDownSuccess() {
        return isDownSuccess;
    }

    /**
     * The percent-only callback is ignored; the view is updated from onProgressAndTotalSize
     * instead.
     */
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFail(int errorCode, int errorResoult) {

        // Only STATUS_FAILED and STATUS_PAUSED produce a message; other codes leave isShowMsg
        // false and nothing is shown. A pause adds text for its reason, while PAUSED_UNKNOWN and
        // unmatched reasons keep the base pause text.
        String toastMsg = "软件下载失败了!";
        boolean isShowMsg = false;
        switch (errorCode) {
            case DownloadManager.STATUS_FAILED: //出错了
                toastMsg = "软件下载失败了!";
                isShowMsg = true;
                break;
            case DownloadManager.STATUS_PAUSED: //暂停
                toastMsg = "软件下载被暂停";
                isShowMsg = true;
                switch (errorResoult) {
                    case DownloadManager.PAUSED_WAITING_TO_RETRY:
                        LogUtils.d(TAG, "PAUSED_WAITING_TO_RETRY");
                        toastMsg += ",亲非常抱歉,请重试";
                        break;
                    case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                        LogUtils.d(TAG, "PAUSED_WAITING_FOR_NETWORK");
                        toastMsg += ",亲非常抱歉小运维正在等待网络的到来";
                        break;
                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                        LogUtils.d(TAG, "PAUSED_QUEUED_FOR_WIFI");
                        toastMsg += ",软件下载器可能被限制了数据流量的使用,亲非常抱歉小运维无法自动为你解除限制";
                        break;
                    case DownloadManager.PAUSED_UNKNOWN:
                        LogUtils.d(TAG, "PAUSED_UNKNOWN");
                        break;
                }
                break;
        }
        if (isShowMsg) {
            ToastHelper.ShowTextLong(mContext, toastMsg);
            mView.showOnFailContent(toastMsg);
        }
    }

    @Override
    public void onProgressAndTotalSize(int progress, int downSize, int totalSize) {
        // Integer division runs before the conversion to double, so sizes are cut down to whole
        // megabytes; 1572864 bytes becomes 1, shown as "1.0".
        double bytes_so_far = downSize / (1024 * 1024);
        double total_size = totalSize / (1024 * 1024);
        mView.onProgressChange(progress, new Double(bytes_so_far).toString(), new Double(total_size).toString());
        // Each progress update also clears failure text, so a paused message disappears once bytes
        // flow again.
        mView.showOnFailContent(null);
    }

    /**
     * Installs from the path stored by a download callback, and shows a toast instead when no path
     * has been set.
     */
    public void installAPK() {
        LogUtils.d(TAG, apkLocalPath);
        if (!StringUtil.isEmpty(apkLocalPath))
            installAPK(apkLocalPath);
        else {
            ToastHelper.ShowTextShort(mContext, "找不到安装文件了！");
        }
    }

    /**
     * @MethodName installAPK
     * @Description 路径安装
     */
    public void installAPK(String apkPath) {
        File file = new File(apkPath);
        // A path whose file does not exist is ignored silently, with no message.
        if (file.exists()) {
            installAPK(file);
        }
    }

    /**
     * @MethodName installAPK
     * @Description 安装apk
     */
    private void installAPK(File file) {
        // Permissions are changed before the existence check, and the command runs even when the
        // file is absent.
        setPermission(file.getPath());

        if (!file.exists()) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;

        if (file != null) {
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    //授予读取Uri的临时权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    //通过FileProvider生成文件的Uri
                    data = FileProvider.getUriForFile(mContext, mContext.getPackageName()+".fileProvider", file);
                } else {
                    data = Uri.fromFile(file);
                }
                intent.setDataAndType(data, "application/vnd.android.package-archive");

                // The installer activity starts only if some activity can handle the intent, which
                // avoids ActivityNotFoundException; when none can, nothing happens.
                List<ResolveInfo> resolveInfo = mContext.getPackageManager().queryIntentActivities(intent, 0);
                if (resolveInfo.size() > 0) {
                    mContext.startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ToastHelper.ShowTextShort(mContext, "哎呀，升级出错了，请联系管理员！");
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void toInstallPermissionSettingIntent() {
        Uri packageUri = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        ((Activity) mContext).startActivityForResult(intent, INSTALL_PERMISS_CODE);
    }

    /**
     * @MethodName setPermission
     * @Description 赋予apk可读权限
     */
    private void setPermission(String filePath) {
        // chmod 644 makes the file readable by other processes such as the package installer. The
        // process is started without waiting for it, and an IOException is only printed.
        String command = "chmod 644 " + filePath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

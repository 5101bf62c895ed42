/*
 * Downloads one attachment by URL into the app's download folder, shows the progress, and then
 * opens the file. Apart from the start hint, the download callback reports through
 * DownLoadFileEvent posts that this activity receives through its EventBus subscription. That is
 * why registration happens in onCreate before downloadFile starts, and unregistration in
 * onDestroy. After the file is handed off the activity finishes, except when no installed app can
 * open it.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.mvp.apiWapper.DownloadFileApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.event.DownLoadFileEvent;
import com.elrelix.ywmiss.os.mvp.utils.FileUtil;
import com.elrelix.ywmiss.os.net.listener.FileCallBack;

import java.io.File;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 附件下载：下载到本地后打开（pdf 用 PdfFile 页面，其他文件交给系统应用）
 */
@Route(path = "/main/FileActivity")
public class FileActivity extends BaseMvpActivity {
    /**
     * Filled by ARouter.inject from the intent extras; a non-empty url takes priority over the
     * "url" entry inside bundle (see onCreate).
     */
    @Autowired
    Bundle bundle;
    @Autowired
    String url;

    private TextView tv_file_name;      //文件名
    private ProgressBar pb_download;    //下载进度
    private TextView tv_progress;       //进度百分比
    private TextView tv_hint;           //下载状态提示
    /**
     * Derived from url by FileUtil.parseName; it serves both as the displayed name and as the name
     * of the saved file.
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("附件", R.layout.activity_file);
        // Injection must run before url is read on the next line.
        ARouter.getInstance().inject(this);
        // An empty url extra falls back to the "url" key inside bundle.
        if (StringUtil.isEmpty(url))
            url = bundle.getString("url");
        // Registration comes before the download starts, so events posted by the callback have a
        // subscriber.
        EventBus.getDefault().register(this);
        fileName = FileUtil.getInstance().parseName(url);
        tv_file_name = (TextView) findViewById(R.id.tv_file_name);
        pb_download = (ProgressBar) findViewById(R.id.pb_download);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_file_name.setText(fileName);
        downloadFile();
    }

    /**
     * 下载附件到 AppConfig.download_path，进度和结果通过 DownLoadFileEvent 传递
     */
    private void downloadFile() {
        // The same directory and name go to FileCallBack, and this path travels in the success and
        // failure events, so onDownLoadFile opens the file at that location.
        final String filePath = AppConfig.download_path + "/" + fileName;
        FileCallBack<ResponseBody> callBack = new FileCallBack<ResponseBody>(AppConfig.download_path, fileName) {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                Log.d(getTAG(), "下载文件成功：" + filePath);
                EventBus.getDefault().post(new DownLoadFileEvent(true, filePath));
            }

            @Override
            public void progress(long progress, long total) {
                // Progress is posted only when the total is known. The percent is computed in long
                // before narrowing: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 =
                // 25.
                if (total > 0) {
                    EventBus.getDefault().post(new DownLoadFileEvent(true, true, (int) (progress * 100 / total)));
                }
            }

            @Override
            public void onStart() {
                // onStart sets the hint directly; every other stage goes through events.
                tv_hint.setText("正在下载...");
            }

            @Override
            public void onCompleted() {
                Log.d(getTAG(), "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Failure events carry isSuccess false, which onDownLoadFile checks before
                // anything else.
                EventBus.getDefault().post(new DownLoadFileEvent(false, filePath));
            }
        };
        DownloadFileApiWrapper.getInstance().downloadFile(url, callBack);
    }

    /**
     * Handles three kinds of event in order: failure, a progress update marked isOther, and
     * completion with a file path.
     */
    @Subscribe
    public void onDownLoadFile(DownLoadFileEvent event) {
        if (!event.isSuccess) {
            tv_hint.setText("哎呀！下载出错了！");
            ToastHelper.ShowTextShort(this, "附件下载失败");
            return;
        }
        // Progress updates return early, so only a completion event reaches openFile.
        if (event.isOther) {
            pb_download.setProgress(event.progress);
            tv_progress.setText(event.progress + "%");
            return;
        }
        pb_download.setProgress(100);
        tv_progress.setText("100%");
        tv_hint.setText("下载完成");
        openFile(new File(event.filePath));
    }

    /**
     * 打开本地文件
     */
    private void openFile(File file) {
        // The lower-cased extension picks the handler, so "PDF" and "pdf" match, and for other
        // files it also gives the MIME type.
        String format = FileUtil.getInstance().parseFormat(file.getName()).toLowerCase();
        if ("pdf".equals(format)) {
            ARouter.getInstance().build("/main/PdfFile")
                    .withString("url", Uri.fromFile(file).toString())
                    .navigation();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //授予读取Uri的临时权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Other apps get a content URI from FileProvider with the authority package name plus
            // ".fileProvider", which must match the provider declared for the app; the read grant
            // added above lets the receiving app open it.
            Uri data = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(format);
            intent.setDataAndType(data, mimeType == null ? "*/*" : mimeType);
            // A handling activity is checked for first, because startActivity with no match throws
            // ActivityNotFoundException; in that case the screen stays open.
            if (getPackageManager().queryIntentActivities(intent, 0).size() == 0) {
                ToastHelper.ShowTextShort(this, "没有可以打开该文件的应用");
                return;
            }
            startActivity(intent);
        }
        // Closes this screen once the file has been handed to a viewer.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

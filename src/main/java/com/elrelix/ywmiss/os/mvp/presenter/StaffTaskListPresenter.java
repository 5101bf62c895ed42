/*
 * Runs the staff task list screen. Loads and searches go to the model, and the view reads the
 * results back through getData and getDataCount. Two actions are handled here directly. Marking a
 * task as notified calls the server only for unflagged tasks and posts the outcome as a
 * ModificationTasNotifiedStatusEvent. The timeout dialog collects a date and a reason, checks them
 * in commitTimeOut, submits them, and on success asks the view to refresh its tasks.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.TimeUtils;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskDetailContract;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskListContract;
import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;
import com.elrelix.ywmiss.os.mvp.entities.TaskTimeOutBean;
import com.elrelix.ywmiss.os.mvp.event.ModificationTasNotifiedStatusEvent;
import com.elrelix.ywmiss.os.mvp.model.StaffTaskListModel;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StaffTaskListPresenter extends BasePresenter<StaffTaskListContract.View> implements StaffTaskListContract.Presenter {

    private StaffTaskListModel model;
    private Context mContext;

    public StaffTaskListPresenter(StaffTaskListContract.View view) {
        super(view);
        // The view must itself be a Context, such as an Activity, or this cast throws
        // ClassCastException; the context is later used to inflate the dialog and show toasts.
        mContext = (Context) view;
        model = new StaffTaskListModel();
    }

    @Override
    public void init(String keyword, String taskType) {
        // The view shows its loading state and closeRaddioClick is called before the model is
        // asked to load.
        mView.showLoading();
        mView.closeRaddioClick();
        model.initData(keyword, taskType);
    }

    @Override
    public List<TaskInfo> getData() {
        return model.getmTaskInfos();
    }

    @Override
    public void searchTask(String key, String status) {
        mView.showLoading();
        mView.closeRaddioClick();
        // The second argument is always an empty string here.
        model.searchTaskInfos(key, "", status);
    }

    @Override
    public int getDataCount() {
        return model.getDataCount();
    }

    @Override
    public void searchTaskInfosToORIGIN() {
        model.searchTaskInfosToORIGIN();
    }

    public void modificationTasNotifiedStatus(TaskInfo taskInfo) {
        // Tasks already flagged as notified return at once, without any request.
        if (taskInfo.notified) return;
        String id = taskInfo.id + "";
        // Only observeOn is set, so the callbacks below are delivered on the main thread.
        CommonApiWrapper.getInstance().sendNotifiedStatus(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("StaffTaskPresenter", "modificationTasNotifiedStatus.onError");
                        // An APIException message is forwarded as is; any other error is reported
                        // with a fixed message.
                        if (e instanceof HttpRetrofitClient.APIException) {
                            EventBus.getDefault().post(new ModificationTasNotifiedStatusEvent(false, e.getMessage()));
                        } else {
                            EventBus.getDefault().post(new ModificationTasNotifiedStatusEvent(false, "软件出错了！"));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        LogUtils.d("StaffTaskPresenter", "modificationTasNotifiedStatus.onNext");
                        EventBus.getDefault().post(new ModificationTasNotifiedStatusEvent(true, null));
                    }
                });
    }

    public void commitTimeoutReason(final int taskId) {
        // The date field is prefilled with today's date in the same yyyy-MM-dd pattern that
        // commitTimeOut parses.
        View view = View.inflate(mContext, R.layout.task_timeout_dialog, null);
        final EditText out_time = (EditText) view.findViewById(R.id.out_time);
        final EditText out_reason = (EditText) view.findViewById(R.id.out_reason);
        Button btn_up = (Button) view.findViewById(R.id.btn_up);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        out_time.setText(TimeUtils.getCurrentTime("yyyy-MM-dd"));
        final AlertDialog dialog = ToastHelper.showdialog(mContext, view, null, null);
        // Every result closes the dialog, including a validation failure, so wrong input means
        // reopening it; only success also calls updateTask on the view.
        final StaffTaskDetailContract.SubmitTimeOutListener listener = new StaffTaskDetailContract.SubmitTimeOutListener() {
            @Override
            public void success() {
                dialog.dismiss();
                mView.updateTask();
            }

            @Override
            public void fail(String msg) {
                dialog.dismiss();
                ToastHelper.ShowTextShort(mContext, msg);
            }
        };
        btn_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed first, so input that is only whitespace counts as empty.
                commitTimeOut(taskId, out_time.getText().toString().trim(), out_reason.getText().toString().trim(), listener);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Each check reports through listener.fail and returns, so nothing is sent unless the date and
     * the reason both pass.
     */
    private void commitTimeOut(final int taskId, String time, String content, final StaffTaskDetailContract.SubmitTimeOutListener listener) {
        if (StringUtil.isEmpty(time)) {
            listener.fail("修改时间不能为空");
            return;
        }
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date d = df.parse(time.trim());
            Calendar nowTime = Calendar.getInstance();
            Calendar chooseTime = Calendar.getInstance();
            chooseTime.setTime(d);
            // Adding one day to the parsed midnight lets any date from today onward pass: today
            // becomes midnight tomorrow, which is after now, while yesterday becomes midnight
            // today, which is before now and is rejected.
            chooseTime.add(Calendar.DAY_OF_MONTH, 1);
            if (chooseTime.before(nowTime)) {
                listener.fail("修改日期不能早于当前时间");
                return;
            }
        } catch (ParseException e) {
            // Text that does not parse is only logged, and control goes on to the reason check
            // with no date check.
            e.printStackTrace();
        }
        if (StringUtil.isEmpty(content)) {
            listener.fail("超时原因不能为空");
            return;
        }
        // The trimmed text, not the parsed Date, is what gets sent.
        TaskTimeOutBean timeOutBean = new TaskTimeOutBean(taskId, content, time);
        CommonApiWrapper.getInstance().submitTimeOut(timeOutBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error's message goes to the listener, which closes the dialog and
                        // shows it as a toast.
                        if (listener != null) listener.fail(e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        if (listener != null) listener.success();
                    }
                });
    }
}

/*
 * Presenter for the list of tasks awaiting approval. It asks the model to load the list and
 * returns the model's list to the view. commitTimeoutReason shows a dialog for giving a task a new
 * deadline date and a reason. It checks both inputs and sends them through
 * CommonApiWrapper.submitTimeOut off the main thread. On success it closes the dialog and asks the
 * view to refresh; on failure it closes the dialog and shows the error.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.TimeUtils;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.ApprovalTaskContract;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskDetailContract;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskTimeOutBean;
import com.elrelix.ywmiss.os.mvp.model.ApprovalTaskModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApprovalTaskPresenter extends BasePresenter<ApprovalTaskContract.View> implements ApprovalTaskContract.Presenter {
    private Context mContext;
    private ApprovalTaskModel model;

    /**
     * The context arrives as its own argument instead of being cast from the view; it inflates the
     * dialog and shows toasts.
     */
    public ApprovalTaskPresenter(ApprovalTaskContract.View mView, Context mContext) {
        super(mView);
        this.mContext = mContext;
        this.model = new ApprovalTaskModel();
    }

    @Override
    public void getInfoData() {

        model.getmTaskInfos();
    }

    @Override
    public List<ApprovalBean> getListData() {
        return model.getmTasklist();
    }

    /**
     * @MethodName commitTimeoutReason
     * @Description 超时时间修改
     */
    public void commitTimeoutReason(final int taskId) {

        View dialog_view = View.inflate(mContext, R.layout.task_timeout_dialog, null);
        final EditText out_time = dialog_view.findViewById(R.id.out_time);
        final EditText out_reason = dialog_view.findViewById(R.id.out_reason);
        Button btn_up = dialog_view.findViewById(R.id.btn_up);
        Button btn_cancel = dialog_view.findViewById(R.id.btn_cancel);
        // Prefilled with today's date in the same yyyy-MM-dd pattern that commitTimeOut parses, so
        // the default value passes the date check.
        out_time.setText(TimeUtils.getCurrentTime("yyyy-MM-dd"));

        final AlertDialog show = ToastHelper.showdialog(mContext, dialog_view, null, null);
        // Both outcomes dismiss the dialog; only success asks the view to refresh, while failure
        // keeps the list as it is.
        final StaffTaskDetailContract.SubmitTimeOutListener listener = new StaffTaskDetailContract.SubmitTimeOutListener() {
            @Override
            public void success() {
                show.dismiss();
                mView.updateTask();
            }

            @Override
            public void fail(String error) {
                show.dismiss();
                ToastHelper.ShowTextShort(mContext, error);
            }
        };

        btn_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed before checking, so text made only of spaces counts as empty.
                commitTimeOut(taskId, out_time.getText().toString().trim(), out_reason.getText().toString().trim(), listener);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });

    }
    /**
     * Checks run in order: empty date, date earlier than today, empty reason. The first failure
     * reports its message and nothing is sent.
     */
    private void commitTimeOut(int taskid, String time, String reason, final StaffTaskDetailContract.SubmitTimeOutListener listener) {

        try {
            if (StringUtil.isEmpty(time)) {
                listener.fail("修改时间不能为空");
                return;
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = dateFormat.parse(time.trim());
            Calendar cal = Calendar.getInstance();
            Calendar target_cal = Calendar.getInstance();
            target_cal.setTime(date);
            // One day is added so that today's date passes: today parses to midnight, plus one day
            // gives midnight tomorrow, which is not before now. Yesterday gives midnight today,
            // which is before now, so it is rejected.
            target_cal.add(Calendar.DAY_OF_MONTH, 1);

            if (target_cal.before(cal)) {
                listener.fail("修改日期不能早于当前时间");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (StringUtil.isEmpty(reason)) {
            listener.fail("超时原因不能为空");
            return;
        }
        TaskTimeOutBean timeOutBean = new TaskTimeOutBean(taskid, reason, time);
        Observable<String> submitTimeOut = CommonApiWrapper.getInstance().submitTimeOut(timeOutBean);
        // Runs on the IO scheduler and delivers on the main thread, so the listener can dismiss
        // the dialog and touch views. Any emitted result counts as success, whatever its content.
        submitTimeOut.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The exception message may be null, and it is passed on to the toast unchanged.
                if (listener != null)
                    listener.fail(e.getMessage());
            }

            @Override
            public void onNext(String result) {
                if (listener != null)
                    listener.success();
            }
        });
    }

}

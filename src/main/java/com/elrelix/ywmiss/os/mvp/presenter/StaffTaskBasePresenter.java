/*
 * Shared presenter for task screens, holding the view as an Android Context and offering
 * accept-order, status-commit and timeout-extension requests. signTask asks for confirmation in a
 * dialog before signTaskFun sends the request, and a successful accept posts a ModifyTaskEvent on
 * the default EventBus. commitTask with a subscriber leaves all feedback to the caller's
 * subscriber. commitTimeOut checks the date and reason locally before submitting. init and the
 * two-argument commitTask are empty here; StaffTaskBayListPresenter overrides both.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskBaseContract;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskDetailContract;
import com.elrelix.ywmiss.os.mvp.entities.TaskSign;
import com.elrelix.ywmiss.os.mvp.entities.TaskTimeOutBean;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.event.ModifyTaskEvent;
import com.elrelix.ywmiss.os.mvp.utils.UserUtils;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 任务基础 P
 */
public class StaffTaskBasePresenter<T> extends BasePresenter<T> implements StaffTaskBaseContract.BasePresenter {

    protected Context mContext;


    public StaffTaskBasePresenter(T mView) {
        super(mView);
        // The view must be a Context, since it is cast here and used for dialogs, toasts and the
        // user lookup.
        this.mContext = (Context) mView;
    }

    @Override
    public void init(int taskId) {

    }

    /**
     * @desc 接单
     * @param taskId
     */
    @Override
    public void signTask(final int taskId) {
        // Only the positive button leads to the request; the negative one just dismisses the
        // dialog.
        ToastHelper.showdialog(mContext, "确定要接单吗?", "接单提示",R.drawable.dialog_tips, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                signTaskFun(taskId);
            }
        },
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        },"确定","取消");

    }

    /**
     * @desc 接单
     * @param taskId
     */
    private void signTaskFun(int taskId){

        User lastLoginUser = UserUtils.getUser(mContext);
        // With no stored login user, no request is sent and nothing is shown.
        if(lastLoginUser==null){
            return;
        }
        // Built from the task id and the user's name, with 0.0 for both numeric arguments and an
        // empty string for the last.
        TaskSign sign = new TaskSign(taskId,lastLoginUser.name,0.0,0.0,"");
        CommonApiWrapper.getInstance().signTask(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.ShowTextShort(mContext, e.getMessage() + "，无法接单");
                    }
                    @Override
                    public void onNext(String s) {
                        ToastHelper.ShowTextShort(mContext, "接单成功");
                        // Tells other screens the task list changed; no view method is called
                        // here.
                        EventBus.getDefault().post(new ModifyTaskEvent(true,null));

                    }
                });

    }


    /**
     * @desc 提交或者回退任务
     * @param taskId
     * @param taskStatus
     */
    @Override
    public void commitTask(int taskId, String taskStatus) {

    }

    /**
     * @desc 提交或回退任务，ui交互在各自的界面进行 由现场当前界面传递过来 订阅者
     * @param taskId
     * @param taskStatus
     * @param subscriber
     */
    @Override
    public void commitTask(int taskId, String taskStatus, Subscriber subscriber) {
        // The caller's subscriber gets the result on the main thread, so it can update its own
        // view directly.
        CommonApiWrapper.getInstance().commitTaskReport(taskId, taskStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * @desc 超时 保存 时间 原因
     * @param taskId
     * @param date
     * @param content
     * @param listener
     */
    @Override
    public void commitTimeOut(int taskId, String date, String content,final StaffTaskDetailContract.SubmitTimeOutListener listener) {

        if(StringUtil.isEmpty(date)){
            listener.fail("修改时间不能为空");
            return;
        }

        try {
            // Parses the day, moves it forward one day at midnight, and rejects it if that is
            // before now. Example: choosing today gives midnight tomorrow, after now, so it
            // passes; choosing yesterday gives midnight today, before now, so it fails.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date selectDate = sdf.parse(date.trim());

            Calendar nowCalendar = Calendar.getInstance();
            Calendar selectCalendar = Calendar.getInstance();
            selectCalendar.setTime(selectDate);
            selectCalendar.add(Calendar.DAY_OF_MONTH, 1);

            // 判断当前时间和选择时间的先后，检单时间需要晚于当前时间
            if(selectCalendar.before(nowCalendar)){
                listener.fail("修改日期不能早于当前时间");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }



        // The reason is checked after the date, so an empty date is reported first.
        if(StringUtil.isEmpty(content)){
            listener.fail("超时原因不能为空");
            return;
        }

        // The date is sent as the caller's original string, not the trimmed or parsed value.
        TaskTimeOutBean taskTimeOutBean = new TaskTimeOutBean(taskId,content,date);
        CommonApiWrapper.getInstance().submitTimeOut(taskTimeOutBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        if(listener!=null){
                            listener.fail(e.getMessage());
                        }
                    }
                    @Override
                    public void onNext(String s) {
                        if(listener!=null){
                            listener.success();
                        }
                    }
                });
    }
}

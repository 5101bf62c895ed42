/*
 * Shows one staff maintenance or repair task and lets the user act on it. onCreate reads taskId,
 * registers for EventBus events and asks StaffTaskDetailPresenter to load the task.
 * setTaskDetailData, the View callback, fills the views and decides which buttons, links and menu
 * items are visible. Report photos come from the camera (request 98) or the gallery (request 99)
 * and go through onActivityResult into the presenter's photo list, which the report grid adapter
 * is built over. Record or task changes made elsewhere arrive as TaskAddRecordEvent or
 * ModifyTaskEvent, and both handlers reload the task through presenter.init.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.RegexUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.TimeUtils;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.adapter.PhotoAdapter;
import com.elrelix.ywmiss.os.mvp.adapter.RepairRecordListAdapter;
import com.elrelix.ywmiss.os.mvp.adapter.StringPhotoAdapter;
import com.elrelix.ywmiss.os.mvp.commonInterface.PartnerContractPhotoClickListener;
import com.elrelix.ywmiss.os.mvp.commonInterface.PhotoClickListener;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskDetailContract;
import com.elrelix.ywmiss.os.mvp.entities.RepairRecordInfo;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.event.ModifyTaskEvent;
import com.elrelix.ywmiss.os.mvp.event.TaskAddRecordEvent;
import com.elrelix.ywmiss.os.mvp.fragment.ImageShowFragment;
import com.elrelix.ywmiss.os.mvp.presenter.StaffTaskDetailPresenter;
import com.elrelix.ywmiss.os.mvp.utils.PopUtils;
import com.elrelix.ywmiss.os.mvp.utils.UserUtils;
import com.elrelix.ywmiss.os.net.utils.FilesPathUtil;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.elrelix.ywmiss.os.sys.MapActivity;
import com.elrelix.ywmiss.os.widget.NonScrollGridView;
import com.elrelix.ywmiss.os.widget.SelectPicPopupWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 人员维护/抢修任务单详情
 */
@Route(path = "/main/StaffTaskDetail")
public class StaffTaskDetailActivity extends StaffTaskBaseActivity implements StaffTaskDetailContract.View,
        PhotoClickListener,
        PartnerContractPhotoClickListener,
        BaseQuickAdapter.OnItemClickListener {

    private TextView projectName, projectNumber, substationName, contactPhone, troubleDesc, isOutTime;
    private TextView createdTime, taskLeader, taskPeople, errorpic_text, ser_station, ser_stationphone;
    /**
     * et_car1 to et_car5 hold up to five plate numbers, and tv_car*_text are their labels.
     * setCarNumber makes cars 2 to 5 visible only when a plate is present.
     */
    private TextView et_car1, et_car2, et_car3, et_car4, et_car5, add_task_record;
    private TextView tv_car1_text, tv_car2_text, tv_car3_text, tv_car4_text, tv_car5_text;
    private NonScrollGridView errorpic_gridView;
    private SelectPicPopupWindow picPopupWindow;
    private NonScrollGridView report_gridView;
    private PhotoAdapter reportPhotoAdapter;
    private StringPhotoAdapter errorPhotoAdatpter;
    private RepairRecordListAdapter recordListAdapter;
    private StaffTaskDetailPresenter presenter;
    /**
     * ARouter.inject in onCreate fills this from the "taskId" Intent extra. Every presenter call
     * and every record-screen navigation passes it on.
     */
    @Autowired
    int taskId;
    private TextView deleteReportImage, notOver;
    /**
     * Holds the path of the photo being taken or picked. It survives recreation through
     * onSaveInstanceState, so the camera result can still find the file. It is cleared once the
     * photo has been handed to the presenter.
     */
    private String tempFilePath;
    private RecyclerView rcy_staff_records;
    private User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before presenter.init, or taskId would still hold its default of 0
        // instead of the Intent extra.
        ARouter.getInstance().inject(this);
        // Restores a camera file path saved before the activity was recreated, so a pending
        // request 98 result can still use it.
        if (savedInstanceState != null) {
            tempFilePath = savedInstanceState.getString("tempFilePath");
        }
        // Registration here is matched by unregistration in onDestroy. The two @Subscribe handlers
        // below reload the task while the activity is alive.
        EventBus.getDefault().register(this);
        setContentView("施工详情", R.layout.activity_staff_task_detail, "更多");
        // The presenter must exist before initView, because initView builds the report and record
        // adapters from presenter.getPhotoList() and presenter.getRecordList().
        presenter = new StaffTaskDetailPresenter(this);
        presenter.init(taskId);
        // setTaskDetailData compares user.userId with the task's opsUserId to build the menu, so
        // this must be set before task data is shown.
        user = UserUtils.getUser(this);
        initView();
    }

    @Override
    public void initView() {
        projectName = (TextView) findViewById(R.id.projectName);
        projectNumber = (TextView) findViewById(R.id.projectNumber);
        substationName = (TextView) findViewById(R.id.substationName);
        contactPhone = (TextView) findViewById(R.id.contactPhone);
        troubleDesc = (TextView) findViewById(R.id.troubleDesc);
        createdTime = (TextView) findViewById(R.id.createdTime);
        isOutTime = (TextView) findViewById(R.id.isOutTime);
        taskLeader = (TextView) findViewById(R.id.taskLeader);
        taskPeople = (TextView) findViewById(R.id.taskPeople);
        ser_station = (TextView) findViewById(R.id.ser_station);
        ser_stationphone = (TextView) findViewById(R.id.ser_stationphone);
        errorpic_text = (TextView) findViewById(R.id.errorpic_text);
        deleteReportImage = (TextView) findViewById(R.id.deleteReportImage);
        errorpic_gridView = (NonScrollGridView) findViewById(R.id.errorpic_gridView);
        // The adapter starts with no URLs. setTaskDetailData fills it from the comma-separated
        // beforePicsUrl.
        errorPhotoAdatpter = new StringPhotoAdapter(this, new String[0], this);
        errorpic_gridView.setAdapter(errorPhotoAdatpter);
        // The takePhotoBtn and pickPhotoBtn cases in onClick dismiss this popup before starting
        // the camera or the gallery.
        picPopupWindow = new SelectPicPopupWindow(this, this, false);
        report_gridView = (NonScrollGridView) findViewById(R.id.report_gridView);
        reportPhotoAdapter = new PhotoAdapter(this, null, presenter.getPhotoList(), this);
        report_gridView.setAdapter(reportPhotoAdapter);
        rcy_staff_records = (RecyclerView) findViewById(R.id.rcy_staff_records);
        // A vertical GridLayoutManager with a span count of 1 lays the records out as a
        // single-column list.
        rcy_staff_records.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        recordListAdapter = new RepairRecordListAdapter(R.layout.list_item_record, presenter.getRecordList());
        rcy_staff_records.setAdapter(recordListAdapter);
        // Tapping a record opens the add-record screen for that record's id; see onItemClick.
        recordListAdapter.setOnItemClickListener(this);
        deleteReportImage.setOnClickListener(this);
        notOver = (TextView) findViewById(R.id.notOver);
        et_car1 = (TextView) findViewById(R.id.et_car1);
        et_car2 = (TextView) findViewById(R.id.et_car2);
        et_car3 = (TextView) findViewById(R.id.et_car3);
        et_car4 = (TextView) findViewById(R.id.et_car4);
        et_car5 = (TextView) findViewById(R.id.et_car5);
        add_task_record = (TextView) findViewById(R.id.add_task_record);
        add_task_record.setOnClickListener(this);
        tv_car1_text = (TextView) findViewById(R.id.tv_car1_text);
        tv_car2_text = (TextView) findViewById(R.id.tv_car2_text);
        tv_car3_text = (TextView) findViewById(R.id.tv_car3_text);
        tv_car4_text = (TextView) findViewById(R.id.tv_car4_text);
        tv_car5_text = (TextView) findViewById(R.id.tv_car5_text);
    }

    @Override
    public void onClick(View v) {
        // The base class receives each click first, and then the cases below handle this screen's
        // own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.contactPhone:
                // contactPhone only gets this click listener when setTaskDetailData finds a valid
                // phone number, so this case only runs for a callable contact.
                PopUtils.showTelPhonePop(this,presenter.getmTaskDetail().contactPhone,findViewById(R.id.consLay_content));
                break;
            case R.id.takePhotoBtn:
                picPopupWindow.dismiss();
                String filePath = AppConfig.Picture_path;
                // A random UUID name means each capture gets a new file instead of overwriting an
                // earlier photo.
                String fileName = UUID.randomUUID() + ".jpg";
                File tempFile = new File(filePath, fileName);
                // The path is remembered before the camera starts, because the request 98 branch
                // of onActivityResult reads the file from tempFilePath rather than from the result
                // Intent.
                tempFilePath = tempFile.getAbsolutePath();
                CommonUtil.takePicture(tempFile, this, 98);
                break;
            case R.id.pickPhotoBtn:
                picPopupWindow.dismiss();
                // The request 99 result carries a content Uri, which onActivityResult resolves to
                // a file path.
                CommonUtil.selectPicture(this, 99);
                break;
            case R.id.deleteReportImage:
                // The server report is deleted only after the user confirms. deleteReportSuccess
                // is the View callback that then clears the local photo through delPhoto.
                // Cancelling only dismisses the dialog.
                ToastHelper.showdialog(this, "确定要删除该任务报告单吗?", "警告", R.drawable.dialog_tips, null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteServerReport(taskId);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, "确定", "取消");
                break;
            case R.id.add_task_record:
                addRecords();
                break;
            case R.id.ser_station:
                PopUtils.showTelPhonePop(this,presenter.getmTaskDetail().stationMasterPhone,findViewById(R.id.consLay_content));
                break;
            case R.id.ser_stationphone:
                PopUtils.showTelPhonePop(this,presenter.getmTaskDetail().hotline,findViewById(R.id.consLay_content));
                break;
        }

    }

    /**
     * 设置施工任务单数据
     */
    @Override
    public void setTaskDetailData(TaskDetail taskDetail) {
        // The overdue label is hidden every time task data is applied.
        isOutTime.setVisibility(View.GONE);
        projectName.setText(taskDetail.projectName);
        projectNumber.setText(taskDetail.projectNumber);
        // Shows the placeholder "未说明" when the task has no substation name.
        substationName.setText(StringUtil.isEmpty(taskDetail.substationName) ? "未说明" : taskDetail.substationName);
        // The text stays empty whenever contactName is empty, even if a phone number exists. For
        // example, name "A" with an empty phone gives "A ", and name "A" with phone "123" gives "A
        // 123".
        contactPhone.setText(StringUtil.isEmpty(taskDetail.contactName) ? "" : taskDetail.contactName + " " + (StringUtil
                .isEmpty(taskDetail.contactPhone) ? "" : taskDetail.contactPhone));
        // The blue color and the click listener are added only when the number passes
        // RegexUtil.checkPhoneNumber. Otherwise the text is shown but cannot be tapped.
        if (RegexUtil.checkPhoneNumber(taskDetail.contactPhone)){
            contactPhone.setTextColor(getResources().getColor(R.color.blue));
            contactPhone.setOnClickListener(this);
        }
        troubleDesc.setText(taskDetail.troubleDesc);
        createdTime.setText(taskDetail.createdTime);
        taskLeader.setText(taskDetail.opsName);
        taskPeople.setText(taskDetail.planStaffing);
        // This builds the same "name phone" text as the contact row, and it is empty when
        // stationMasterName is empty.
        ser_station.setText(StringUtil.isEmpty(taskDetail.stationMasterName) ? "" : taskDetail.stationMasterName + " "
                + (StringUtil.isEmpty(taskDetail.stationMasterPhone) ? "" : taskDetail.stationMasterPhone));
        ser_stationphone.setText(taskDetail.hotline);
        // The station master row and the hotline row are each made tappable separately, only when
        // their own number is valid. onClick then opens the phone popup for that number.
        if (RegexUtil.checkPhoneNumber(taskDetail.stationMasterPhone)){
            ser_station.setTextColor(getResources().getColor(R.color.blue));
            ser_station.setOnClickListener(this);
        }
        if (RegexUtil.checkPhoneNumber(taskDetail.hotline)){
            ser_stationphone.setTextColor(getResources().getColor(R.color.blue));
            ser_stationphone.setOnClickListener(this);
        }
        // With no before-repair pictures, both the caption and the grid are hidden.
        if (StringUtil.isEmpty(taskDetail.beforePicsUrl)) {//故障图片为空
            errorpic_text.setVisibility(View.GONE);
            errorpic_gridView.setVisibility(View.GONE);
        } else {
            // The string is split on commas, so "a.jpg,b.jpg" gives two URLs. Trailing empty
            // pieces are dropped, so "a.jpg," gives one.
            String[] beforePicsUrl = taskDetail.beforePicsUrl.split("\\,");
            if (null != beforePicsUrl && beforePicsUrl.length > 0) {
                errorpic_text.setVisibility(View.VISIBLE);
                errorpic_gridView.setVisibility(View.VISIBLE);
                errorPhotoAdatpter.initData(beforePicsUrl);
                errorPhotoAdatpter.notifyDataSetChanged();
            }
        }
        // An existing server report is added to the presenter's photo list with its delete icons
        // hidden. Removing it goes through deleteReportImage and the server, not through the grid.
        if (!StringUtil.isEmpty(taskDetail.repairReport)) {
            presenter.addPhoto(taskDetail.repairReport);
            reportPhotoAdapter.hideDel();
            reportPhotoAdapter.notifyDataSetChanged();
            // Server-side deletion of the report is offered only while the task is ORIGIN,
            // PROCESSING or NONEXECUTION. Here and on the NONEXECUTION check below, taskStatus is
            // dereferenced, so it must not be null.
            if (taskDetail.taskStatus.equals(BusinessConstant.TaskStatus.ORIGIN.toString()) || taskDetail.taskStatus
                    .equals(BusinessConstant.TaskStatus.PROCESSING.toString()) || taskDetail.taskStatus
                    .equals(BusinessConstant.TaskStatus.NONEXECUTION.toString())) {
                deleteReportImage.setVisibility(View.VISIBLE);
            } else {
                deleteReportImage.setVisibility(View.GONE);
            }
        } else {
            deleteReportImage.setVisibility(View.GONE);
        }

        // notOver is only ever made visible here and never hidden. Once a reload sees
        // NONEXECUTION, it stays shown for the life of the activity.
        if (taskDetail.taskStatus.equals(BusinessConstant.TaskStatus.NONEXECUTION.toString())) {//提示或添加记录
            notOver.setVisibility(View.VISIBLE);
        }
        //任务单状态、符合条件菜单可见-初始化
        initMenuWindowItem(taskDetail.taskType, taskDetail.taskStatus, taskDetail.timeOut, true, taskDetail
                .opsUserId == user.userId);
        // The record button and the plate numbers are set after the menu. Both read the same
        // taskDetail.
        setADDTaskRecordView(taskDetail);
        setCarNumber(taskDetail);
    }

    /**
     * “添加记录”按钮仅在施工中或现场异常状态下可见
     */
    private void setADDTaskRecordView(TaskDetail taskDetail) {

        // The constant is on the left of equals, so a null status simply hides the button.
        if (BusinessConstant.TaskStatus.PROCESSING.toString().equals(taskDetail.taskStatus) || BusinessConstant
                .TaskStatus.NONEXECUTION.toString().equals(taskDetail.taskStatus)) {
            add_task_record.setVisibility(View.VISIBLE);
        } else {
            add_task_record.setVisibility(View.GONE);
        }
    }

    /**
     * 填充车牌号
     */
    private void setCarNumber(TaskDetail detail) {
        // car1 only receives its text, and its views are left as the layout defines them. Cars 2
        // to 5 are also made visible, but only when they have a value. Empty cars leave their
        // views unchanged.
        if (!StringUtil.isEmpty(detail.car1)) {
            et_car1.setText(StringUtil.setValue(detail.car1));
        }
        if (!StringUtil.isEmpty(detail.car2)) {
            et_car2.setText(StringUtil.setValue(detail.car2));
            et_car2.setVisibility(View.VISIBLE);
            tv_car2_text.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(detail.car3)) {
            et_car3.setText(StringUtil.setValue(detail.car3));
            et_car3.setVisibility(View.VISIBLE);
            tv_car3_text.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(detail.car4)) {
            et_car4.setText(StringUtil.setValue(detail.car4));
            et_car4.setVisibility(View.VISIBLE);
            tv_car4_text.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(detail.car5)) {
            et_car5.setText(StringUtil.setValue(detail.car5));
            et_car5.setVisibility(View.VISIBLE);
            tv_car5_text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateRecordList() {
        // The adapter was built over presenter.getRecordList(), so only a refresh is needed after
        // the presenter changes that list.
        recordListAdapter.notifyDataSetChanged();
    }

    private void showPhoto(String path) {
        // The photo path is passed as the "path" argument of a full-image dialog fragment.
        ImageShowFragment imageShowFragment = new ImageShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        imageShowFragment.setArguments(bundle);
        imageShowFragment.show(getFragmentManager(), getTAG());
    }

    /**
     * Clicks on before-repair pictures and on report photos open the same preview.
     */
    @Override
    public void showPhotoClick(String path) {
        showPhoto(path);
    }

    @Override
    public void photoClick(String path) {
        showPhoto(path);
    }

    @Override
    public void addPhoto(String path) {
        // The path argument is not used. This only opens the take-or-pick popup at the bottom of
        // the content layout, 100 pixels up from the edge.
        picPopupWindow.showAtLocation((View) findViewById(R.id.consLay_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
    }

    @Override
    public void delPhoto(int index, String path) {
        // index and path are not used, and presenter.deleterPhoto takes no arguments. That is why
        // deleteReportSuccess can call this with (0, null).
        presenter.deleterPhoto();
        reportPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteReportSuccess() {
        delPhoto(0, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results do nothing, and any tempFilePath is kept.
        if (resultCode == RESULT_OK) {
            if (requestCode == 99){
                if (data != null){
                    // A gallery pick replaces tempFilePath with the resolved file path. If data is
                    // null, any earlier tempFilePath value is used instead.
                    tempFilePath = FilesPathUtil.getRealFilePathFromUriImgs(this, data.getData());
                }
            }else if (requestCode == 98){
                // This asks the media scanner to index the new camera file. tempFilePath must be
                // non-null here, because new File(null) throws NullPointerException.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(tempFilePath));
                intent.setData(uri);
                sendBroadcast(intent);
            }

            // A local photo is added with its delete icons shown, because it has not been sent
            // yet. Clearing tempFilePath stops a later result from adding the same file twice.
            if (!StringUtil.isEmpty(tempFilePath)) {
                presenter.addPhoto(tempFilePath);
                reportPhotoAdapter.showDel();
                reportPhotoAdapter.notifyDataSetChanged();
                tempFilePath = null;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // This opens the add-record screen with both taskId and the tapped record's id. addRecords
        // sends only taskId.
        RepairRecordInfo item = (RepairRecordInfo) recordListAdapter.getItem(position);
        ARouter.getInstance()
                .build("/main/StaffTaskAddRecord")
                .withInt("taskId", taskId)
                .withInt("recordsid", item.id)
                .navigation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This pairs with the restore in onCreate, so a camera capture in progress survives
        // process death or rotation.
        outState.putString("tempFilePath", tempFilePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering twice if registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void addRecordResultEvent(TaskAddRecordEvent event) {
        // The whole task is reloaded after a record is added, so the record list, status and menu
        // all update together.
        presenter.init(taskId);
    }

    @Override
    public void acceptTask() {
        super.acceptTask();
        // The base handler runs first, and then the presenter signs the task for taskId.
        presenter.signTask(taskId);
    }

    @Override
    public void commit() {
        super.commit();
        // Submitting the report asks the presenter to move the task to WAIT_AUDIT.
        presenter.commitTaskReport(taskId, BusinessConstant.TaskStatus.WAIT_AUDIT.toString());
    }

    @Override
    public void countermand() {
        super.countermand();
        // Withdrawing sends the task back to PROCESSING through presenter.commitTask.
        presenter.commitTask(taskId, BusinessConstant.TaskStatus.PROCESSING.toString());
    }

    @Override
    public void addRecords() {
        super.addRecords();
        ARouter.getInstance()
                .build("/main/StaffTaskAddRecord")
                .withInt("taskId", taskId)
                .navigation();
    }

    @Override
    public void goMap() {
        super.goMap();
        // Without a substation code there is nothing to locate, so only a toast is shown.
        if (StringUtil.isEmpty(presenter.getmTaskDetail().substationCode)){
            ToastHelper.ShowTextShort(this,"未知站点，无法进行定位");
        }else {
            // MapActivity is started with no extras. The "mapActivity" flag and the substation
            // code are written to the "user" preferences just before it starts.
            SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
            AppUtils.UpdateSharedPreferences(preferences, "mapActivity", "1");
            // Concatenating with "" turns substationCode into a string for storage.
            AppUtils.UpdateSharedPreferences(preferences, "substationCode", ""+presenter.getmTaskDetail().substationCode);
            Intent intent = new Intent(this, MapActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void commitTimeoutReason() {
        super.commitTimeoutReason();
        // This builds the overdue-reason dialog. The date field is prefilled with today's date in
        // yyyy-MM-dd format and can still be edited.
        final View view = View.inflate(this,R.layout.task_timeout_dialog,null);
        final EditText out_time = (EditText) view.findViewById(R.id.out_time);
        final EditText out_reason = (EditText) view.findViewById(R.id.out_reason);
        final Button btn_up = (Button) view.findViewById(R.id.btn_up);
        final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        out_time.setText(TimeUtils.getCurrentTime("yyyy-MM-dd"));
        final AlertDialog dialog = ToastHelper.showdialog(this, view, null, null);
        // On success the dialog closes. On failure it also closes and shows the presenter's
        // message, so the user has to reopen it to retry.
        final StaffTaskDetailContract.SubmitTimeOutListener listener = new StaffTaskDetailContract.SubmitTimeOutListener() {
            @Override
            public void success() {
                dialog.dismiss();
            }

            @Override
            public void fail(String msg) {
                dialog.dismiss();
                ToastHelper.ShowTextShort(StaffTaskDetailActivity.this,msg);
            }
        };
        btn_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed date and reason are sent without local checks. Empty input goes to
                // the presenter as empty strings.
                presenter.commitTimeOut(taskId,out_time.getText().toString().trim(),
                        out_reason.getText().toString().trim(),listener);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Subscribe
    public void modifyTaskEvent(ModifyTaskEvent event){
        // A successful change reloads the task. A failed one only shows event.error and leaves the
        // screen as it is.
        if (event.isSuccess) {
            presenter.init(taskId);
        }else {
            ToastHelper.ShowTextShort(this,event.error);
        }
    }
}

/*
 * Screen for adding a task's work record, or viewing one when recordsid > 0. In view mode the
 * fields are disabled, commit and photo delete are hidden, and the presenter loads the record,
 * whose data comes back as an InitStaffTaskRecordDataEvent. In add mode the date defaults to
 * today, staff are picked on another route and returned as a SelectStaffEvent, and photos come
 * from the camera or gallery through onActivityResult. Commit packs the form into a TaskRecordInfo
 * for the presenter; on success a TaskAddRecordEvent is posted and the screen closes. tempFilePath
 * and tempKey carry a pending photo across the picker and are kept in the saved instance state.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.TimeUtils;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.mvp.adapter.PhotoAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.commonInterface.PartnerContractPhotoClickListener;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskAddRecordContract;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.RepairRecordInfo;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskRecordInfo;
import com.elrelix.ywmiss.os.mvp.event.InitStaffTaskRecordDataEvent;
import com.elrelix.ywmiss.os.mvp.event.SelectStaffEvent;
import com.elrelix.ywmiss.os.mvp.event.TaskAddRecordEvent;
import com.elrelix.ywmiss.os.mvp.fragment.ImageShowFragment;
import com.elrelix.ywmiss.os.mvp.presenter.StaffTaskAddRecordPresenter;
import com.elrelix.ywmiss.os.net.utils.FilesPathUtil;
import com.elrelix.ywmiss.os.widget.NonScrollGridView;
import com.elrelix.ywmiss.os.widget.SelectPicPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 添加/查看任务的工作（检修）记录：recordsid > 0 时只查看该记录
 */
@Route(path = "/main/StaffTaskAddRecord")
public class StaffTaskAddRecordActivity extends BaseMvpActivity implements StaffTaskAddRecordContract.View,
        View.OnClickListener, PartnerContractPhotoClickListener {

    /**
     * These keys are given to the two adapters and come back in addPhoto and delPhoto to tell
     * which list a photo belongs to.
     */
    private static final String BEFORE_PHOTO = "before";//维修前照片
    private static final String AFTER_PHOTO = "after";//维修后照片

    /**
     * Filled from the launch extras by ARouter.inject; any value above 0 switches the screen to
     * view mode.
     */
    @Autowired
    int recordsid;
    /**
     * Passed on to the staff picker and into the committed record.
     */
    @Autowired
    int taskId;

    private EditText et_attendance, et_outsiders, et_repair_time, et_description, et_remark;
    private TextView tv_staffing;
    private View lay_staffing;
    private NonScrollGridView before_gridView, after_gridView;
    private Button btn_commit_record;

    private PhotoAdapter beforeAdapter, afterAdapter;
    /**
     * In add mode each list holds exactly one item, either the placeholder (null path, add icon)
     * or the chosen photo, and commitRecord reads item 0.
     */
    private List<ContractPhotoBean> beforePhotoList = new ArrayList<>();
    private List<ContractPhotoBean> afterPhotoList = new ArrayList<>();
    private SelectPicPopupWindow picPopupWindow;
    /**
     * Path of the photo being taken or picked; set before the camera starts, cleared once the
     * photo is placed.
     */
    private String tempFilePath;
    /**
     * Key of the list that receives the next photo, set in addPhoto.
     */
    private String tempKey;

    /**
     * Replaced whenever staff are selected or a loaded record lists them.
     */
    private List<StatffPersonBean> staffList = new ArrayList<>();
    private StaffTaskAddRecordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before recordsid is read for the title and in initView, otherwise recordsid
        // would still be 0.
        ARouter.getInstance().inject(this);
        // The activity can be recreated while the camera app is in front; the restored path and
        // key let onActivityResult still place the photo.
        if (savedInstanceState != null) {
            tempFilePath = savedInstanceState.getString("tempFilePath");
            tempKey = savedInstanceState.getString("tempKey");
        }
        // Registered before the load starts so the record event can be received.
        EventBus.getDefault().register(this);
        setContentView(recordsid > 0 ? "工作记录详情" : "添加工作记录", R.layout.activity_staff_task_add_record);
        presenter = new StaffTaskAddRecordPresenter(this);
        picPopupWindow = new SelectPicPopupWindow(this, this, false);
        initView();
        if (recordsid > 0) {
            showLoading();
            presenter.init(recordsid);
        }
    }

    private void initView() {
        et_attendance = findViewById(R.id.et_attendance);
        et_outsiders = findViewById(R.id.et_outsiders);
        et_repair_time = findViewById(R.id.et_repair_time);
        et_description = findViewById(R.id.et_description);
        et_remark = findViewById(R.id.et_remark);
        tv_staffing = findViewById(R.id.tv_staffing);
        lay_staffing = findViewById(R.id.lay_staffing);
        before_gridView = findViewById(R.id.before_gridView);
        after_gridView = findViewById(R.id.after_gridView);
        btn_commit_record = findViewById(R.id.btn_commit_record);

        beforeAdapter = new PhotoAdapter(this, BEFORE_PHOTO, beforePhotoList, this);
        before_gridView.setAdapter(beforeAdapter);
        afterAdapter = new PhotoAdapter(this, AFTER_PHOTO, afterPhotoList, this);
        after_gridView.setAdapter(afterAdapter);

        // View mode: nothing can be edited, committed or deleted.
        if (recordsid > 0) {
            //查看记录：不可编辑
            et_attendance.setEnabled(false);
            et_outsiders.setEnabled(false);
            et_repair_time.setEnabled(false);
            et_description.setEnabled(false);
            et_remark.setEnabled(false);
            btn_commit_record.setVisibility(View.GONE);
            beforeAdapter.hideDel();
            afterAdapter.hideDel();
        } else {
            // Add mode: today's date as yyyy-MM-dd, one placeholder per list, and click listeners
            // only here, so view mode never opens the picker or commits.
            et_repair_time.setText(TimeUtils.getCurrentTime("yyyy-MM-dd"));
            beforePhotoList.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
            afterPhotoList.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
            lay_staffing.setOnClickListener(this);
            btn_commit_record.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_staffing:
                // The chosen staff come back as a SelectStaffEvent handled by onSelectedStaff.
                ARouter.getInstance().build("/main/MultiSelectedStaff")
                        .withInt("taskId", taskId)
                        .withBoolean("isAddTask", false)
                        .navigation();
                break;
            // Button in the picture popup; the file gets a random UUID name under
            // AppConfig.Picture_path and its path is stored before launching, because the camera
            // result (request 98) carries no path.
            case R.id.takePhotoBtn:
                picPopupWindow.dismiss();
                File file = new File(AppConfig.Picture_path, UUID.randomUUID() + ".jpg");
                tempFilePath = file.getAbsolutePath();
                CommonUtil.takePicture(file, this, 98);
                break;
            // Gallery pick uses request 99; the returned Uri is turned into a path in
            // onActivityResult.
            case R.id.pickPhotoBtn:
                picPopupWindow.dismiss();
                CommonUtil.selectPicture(this, 99);
                break;
            case R.id.btn_commit_record:
                commitRecord();
                break;
        }
    }

    /**
     * Only the description is required. Photo paths come from item 0 of each list, so a list still
     * holding the placeholder gives null.
     */
    private void commitRecord() {
        String description = et_description.getText().toString().trim();
        if (StringUtil.isEmpty(description)) {
            ToastHelper.ShowTextShort(this, "工作描述不能为空!");
            return;
        }
        TaskRecordInfo info = new TaskRecordInfo(recordsid, taskId,
                et_attendance.getText().toString().trim(),
                et_outsiders.getText().toString().trim(),
                getStaffing(),
                description,
                beforePhotoList.get(0).picPath,
                afterPhotoList.get(0).picPath,
                et_repair_time.getText().toString().trim(),
                et_remark.getText().toString().trim());
        presenter.commitRecord(info);
    }

    /**
     * 出工人员的id，逗号分隔
     */
    private String getStaffing() {
        // Example: staff with ids 3 and 7 give "3,7"; an empty list gives "".
        StringBuilder ids = new StringBuilder();
        for (StatffPersonBean bean : staffList) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(bean.id);
        }
        return ids.toString();
    }

    @Subscribe
    public void onSelectedStaff(SelectStaffEvent event) {
        showStaffing(event.mStatffPersonBeans);
    }

    /**
     * 施工人员的姓名，逗号分隔
     */
    private void showStaffing(List<StatffPersonBean> staffs) {
        // Stores the given list itself, so getStaffing later reads the same list shown here.
        staffList = staffs;
        StringBuilder names = new StringBuilder();
        for (StatffPersonBean bean : staffList) {
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(bean.name);
        }
        tv_staffing.setText(names.toString());
    }

    @Subscribe
    public void initRecordData(InitStaffTaskRecordDataEvent event) {
        // Loading is hidden on failure as well as on success.
        hideLoading();
        if (!event.isSuccess) {
            ToastHelper.ShowTextShort(this, "获取记录详情失败");
            return;
        }
        RepairRecordInfo info = event.repairRecordInfo;
        et_attendance.setText(info.attendance);
        et_outsiders.setText(info.outsiders);
        et_repair_time.setText(info.repairTime);
        et_description.setText(info.description);
        et_remark.setText(info.remark);
        if (info.staffingInfo != null) {
            showStaffing(info.staffingInfo);
        }
        // In view mode the lists start empty (placeholders are only added in add mode), so each
        // stored photo becomes that list's only item.
        if (!StringUtil.isEmpty(info.beforePicsUrl)) {
            beforePhotoList.add(new ContractPhotoBean(info.beforePicsUrl, 0));
            beforeAdapter.notifyDataSetChanged();
        }
        if (!StringUtil.isEmpty(info.afterPicsUrl)) {
            afterPhotoList.add(new ContractPhotoBean(info.afterPicsUrl, 0));
            afterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void commitSuccess() {
        // Lets other screens that listen for this event refresh before this one closes.
        EventBus.getDefault().post(new TaskAddRecordEvent());
        finish();
    }

    @Override
    public void photoClick(String path) {
        ImageShowFragment fragment = new ImageShowFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        fragment.show(getFragmentManager(), getTAG());
    }

    @Override
    public void addPhoto(String key) {
        // Remembered so the later camera or gallery result goes into the right list.
        tempKey = key;
        // Popup is anchored to the content layout at the bottom, 100 px up from the edge.
        picPopupWindow.showAtLocation((View) findViewById(R.id.consLay_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
    }

    @Override
    public void delPhoto(int position, String key) {
        // Position is ignored because each list holds one photo; the placeholder takes its place
        // again.
        setPhoto(key, new ContractPhotoBean(null, R.mipmap.ic_addimage));
    }

    /**
     * 每个位置只有一张照片
     */
    private void setPhoto(String key, ContractPhotoBean bean) {
        // Any key other than BEFORE_PHOTO, null included, updates the after list.
        if (BEFORE_PHOTO.equals(key)) {
            beforePhotoList.clear();
            beforePhotoList.add(bean);
            beforeAdapter.notifyDataSetChanged();
        } else {
            afterPhotoList.clear();
            afterPhotoList.add(bean);
            afterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempFilePath", tempFilePath);
        outState.putString("tempKey", tempKey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results change nothing. A gallery pick replaces tempFilePath with the resolved
        // path; a camera shot keeps the path set before launch and broadcasts a media scan so the
        // new file shows up in the gallery.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 99) {
                if (data != null) tempFilePath = FilesPathUtil.getRealFilePathFromUriImgs(this, data.getData());
            } else if (requestCode == 98) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(tempFilePath)));
                sendBroadcast(intent);
            }
            // Clearing the path afterwards stops a later result from reusing an old photo.
            if (!StringUtil.isEmpty(tempFilePath)) {
                setPhoto(tempKey, new ContractPhotoBean(tempFilePath, 0));
                tempFilePath = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first because unregistering an object that is not registered makes EventBus
        // throw.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Screen for a completion report with three modes picked by the routed flag: 1 is a read-only
 * detail, 0 is the detail with approve and reject buttons, and 3 is the application form. Detail
 * modes load through presenter.getDetail, and the form loads through presenter.getBaseData plus a
 * workflow lookup. Results arrive as EventBus events at the @Subscribe methods, so the activity
 * registers in onCreate and unregisters in onDestroy. In the form, the user collects photos and
 * picks one approver per workflow step. UploadData then uploads the photos before uploadListener
 * sends the report.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.mvp.adapter.FlowApprovalAdapter;
import com.elrelix.ywmiss.os.mvp.adapter.ImageAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.AddTaskContract;
import com.elrelix.ywmiss.os.mvp.contract.CompletedContract;
import com.elrelix.ywmiss.os.mvp.dialog.TimeCheckDialog;
import com.elrelix.ywmiss.os.mvp.entities.CompletedBean;
import com.elrelix.ywmiss.os.mvp.entities.CompletedDatailBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.elrelix.ywmiss.os.mvp.event.ApprovalResultEvent;
import com.elrelix.ywmiss.os.mvp.event.CardUploadResultEvent;
import com.elrelix.ywmiss.os.mvp.event.CompleteBaseDataEvent;
import com.elrelix.ywmiss.os.mvp.event.WorkFlowInfoListEvent;
import com.elrelix.ywmiss.os.mvp.model.BaseApprovalModel;
import com.elrelix.ywmiss.os.mvp.presenter.CompletedPresenter;
import com.elrelix.ywmiss.os.net.utils.FilesPathUtil;
import com.elrelix.ywmiss.os.widget.SelectPicPopupWindow;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description 竣工申请、详情与审批
 * @class BeCompletedActivity
 */
@Route(path = "/main/BeCompleted")
public class BeCompletedActivity extends BaseMvpActivity implements CompletedContract.View, View.OnClickListener, ImageAdapter.photoListener {
    public String TAG = "wdyCompletedActivity";
    /**
     * Workflow process id used by getDetail and by the approve and reject calls, so detail and
     * approval modes need it.
     */
    @Autowired
    int processId;
    /**
     * Project id sent to getBaseData and stored in the submitted CompletedBean.
     */
    @Autowired
    long projectId;
    /**
     * Workflow type id passed to the step lookup, the detail request, the approve and reject calls
     * and the final upload.
     */
    @Autowired
    int typeId;
    /**
     * Mode selector that picks the title in onCreate, the visible panels in setView and the load
     * path in initView.
     */
    @Autowired
    int flag;
    @BindView(R.id.tv_pro_name)
    TextView tvProName;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_completeTime)
    TextView tvCompleteTime;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.ed_opinion)
    EditText edOpinion;
    @BindView(R.id.option_linear)
    LinearLayout optionLinear;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.submit_linear)
    LinearLayout submitLinear;
    @BindView(R.id.btn_refuse)
    Button btnRefuse;
    @BindView(R.id.btn_adopt)
    Button btnAdopt;
    @BindView(R.id.btn_approve)
    LinearLayout btnApprove;
    @BindView(R.id.completeTime)
    LinearLayout completeTime;
    @BindView(R.id.workflow_rv)
    RecyclerView workflowRv;
    @BindView(R.id.linear_workFlow)
    LinearLayout linearWorkFlow;
    private CompletedPresenter presenter;
    private GridLayoutManager gridLayoutManager;
    private SelectPicPopupWindow picPopupWindow;
    private String tempFilePath;
    private ImageAdapter imageListAdapter;
    private FlowApprovalAdapter approvalAdapter;
    /**
     * Local image paths. In application mode the list ends with a "0" placeholder entry, and new
     * photos are inserted at index 0 so the placeholder stays last.
     */
    private List<String> imageList;
    private List<String> imageUrlList;
    private List<WorkFlowBean.approvalPeople> peopleList;
    /**
     * Chosen approver for each workflow step, keyed by the step's group position. UploadData reads
     * keys 0 to size-1 in order, so it needs one entry per step.
     */
    private Map<Integer, WorkFlowBean.approvalPeople> peopleMap;
    private CompletedBean completedBean;
    private WorkFlowBean<CompletedBean> workFlowBean;
    /**
     * Workflow steps from the last successful WorkFlowInfoListEvent. UploadData compares its size
     * with peopleMap, so it must be set before the user submits.
     */
    private List<WorkFlowInfoBean> workFlowInfoBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before the title is chosen, because flag keeps its default 0 until
        // the extras are copied in.
        ARouter.getInstance().inject(this);
        // Restores the camera target path, so a photo taken while the activity was recreated can
        // still be added in onActivityResult.
        if (savedInstanceState != null) {
            tempFilePath = savedInstanceState.getString("tempFilePath");
        }
        if (flag == 1) {
            setContentView("竣工报告单详情", R.layout.activity_be_completed);
        } else if (flag == 0) {
            setContentView("竣工报告单审批", R.layout.activity_be_completed);
        } else {
            setContentView("竣工申请", R.layout.activity_be_completed);
        }
        ButterKnife.bind(this);
        // Registered before any request starts, so that results posted as events can reach the
        // @Subscribe methods.
        EventBus.getDefault().register(this);
        // The loading view is hidden again in getDispatchInfo, getData or setDataDetail.
        showLoading();
        presenter = new CompletedPresenter(this);
        initView();
    }

    public void initView() {
        setView(flag);
        imageList = new ArrayList<>();
        imageUrlList = new ArrayList<>();
        peopleMap = new HashMap<>();
        // Four images per row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        rvImage.setLayoutManager(gridLayoutManager);
        // Only flag 3 builds the application form; every other flag requests the existing detail
        // instead.
        if (flag == 3) {
            new BaseApprovalModel().getWorkFlowInfo(typeId);
            presenter.getBaseData(projectId);
            // Placeholder appended last. UploadData drops this final entry before uploading.
            imageList.add("0");
            // The popup reports its buttons to onClick, which handles takePhotoBtn and
            // pickPhotoBtn. It is created only in this branch, and addPhoto, takePhoto and
            // pickPhoto use it.
            picPopupWindow = new SelectPicPopupWindow(this, this, false);
            imageListAdapter = new ImageAdapter(R.layout.item_contract_photo, imageList, flag);
            rvImage.setAdapter(imageListAdapter);
            imageListAdapter.setClickListener(this);
        } else {
            presenter.getDetail(processId, typeId);
        }
        completeTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        btnAdopt.setOnClickListener(this);
    }

    /**
     * 流程信息数据更新
     *
     * @param event
     */
    @Subscribe
    public void getDispatchInfo(WorkFlowInfoListEvent event) {
        if (event.isSuccess) {
            workFlowInfoBeans = new ArrayList<>();
            workFlowInfoBeans.addAll(event.workFlowInfoBeans);
            Log.i("wdyindo", new Gson().toJson(event.workFlowInfoBeans));
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            workflowRv.setLayoutManager(manager);
            approvalAdapter = new FlowApprovalAdapter(R.layout.item_approval_flow_layout, workFlowInfoBeans, this, 1);
            workflowRv.setAdapter(approvalAdapter);
            // childPosition 0 selects nothing, and child n maps to userViewList entry n-1. Picking
            // child 2 in group 1 stores entry 1 of step 1 under key 1. A later pick in the same
            // group replaces the earlier one.
            approvalAdapter.setOnItemSelect((groupPosition, childPosition) -> {
                Log.i("wdyitem", groupPosition + "," + childPosition);
                if (childPosition != 0) {
                    peopleMap.put(groupPosition, new WorkFlowBean.approvalPeople(workFlowInfoBeans.get(groupPosition).userViewList.get(childPosition - 1).id, workFlowInfoBeans.get(groupPosition).userViewList.get(childPosition - 1).name));
                }
            });
        } else {
            ToastHelper.ShowTextShort(this, event.msg);
        }
        // Runs on failure too, so the loading view is also cleared when the step lookup fails.
        hideLoading();
    }

    /**
     * 数据更新
     *
     * @param event
     */
    @Subscribe
    public void getData(CompleteBaseDataEvent event) {
        if (event.isSuccess) {
            // isOther false carries the application base data, and true carries an existing
            // report's detail.
            if (!event.isOther) {
                setBaseData(event.completedBean);
            } else {
                setDataDetail(event.completedDatailBean);
            }
        } else {
            ToastHelper.ShowTextShort(this, event.msg);
        }
        hideLoading();
    }

    public void setBaseData(CompletedBean event) {
        tvProName.setText(event.projectName);
        tvCompany.setText(event.clientUserName);
        // A null time is shown as empty text, which UploadData treats as a missing required field.
        tvCompleteTime.setText(event.completionReportTime == null ? "" : event.completionReportTime);
    }

    public void setDataDetail(CompletedDatailBean event) {
        tvProName.setText(event.detail.projectName);
        tvCompany.setText(event.detail.clientUserName);
        tvCompleteTime.setText(event.detail.completionReportTime);
        // Replaces the adapter with the stored report image list, so detail modes show the saved
        // photos rather than imageList.
        imageListAdapter = new ImageAdapter(R.layout.item_contract_photo, event.detail.completionReport, flag);
        rvImage.setAdapter(imageListAdapter);
        imageListAdapter.setClickListener(this);
        // The earlier opinion is filled in only in read-only detail mode.
        if (flag == 1 && event.detail.reason != null) {
            edOpinion.setText(event.detail.reason);
        }
        hideLoading();
    }

    /**
     * Only flags 0 and 1 change the layout; any other value leaves the form as inflated.
     */
    public void setView(int flag) {
        switch (flag) {
            case 0:
                // Approval mode locks the date and hides the submit bar and workflow list. It
                // shows the approve buttons and the opinion panel.
                completeTime.setEnabled(false);
                submitLinear.setVisibility(View.GONE);
                btnApprove.setVisibility(View.VISIBLE);
                optionLinear.setVisibility(View.VISIBLE);
                linearWorkFlow.setVisibility(View.GONE);
                break;
            // Detail mode hides both button bars and the opinion panel, makes the opinion field
            // unfocusable and locks the date.
            case 1:
                submitLinear.setVisibility(View.GONE);
                btnApprove.setVisibility(View.GONE);
                optionLinear.setVisibility(View.GONE);
                edOpinion.setFocusable(false);
                completeTime.setEnabled(false);
                linearWorkFlow.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_adopt:
                // The pressed button stays disabled until getResult, which blocks duplicate
                // requests. getResult re-enables both buttons on failure and closes the screen on
                // success.
                btnAdopt.setEnabled(false);
                BaseApprovalModel.getInstance().WorkFlowPermit(processId, typeId, edOpinion.getText().toString());
                break;
            case R.id.btn_refuse:
                btnRefuse.setEnabled(false);
                BaseApprovalModel.getInstance().WorkFlowReject(processId, typeId, edOpinion.getText().toString());
                break;
            case R.id.btn_submit:
                UploadData();
                break;
            case R.id.completeTime:
                // getDate subscribes to TimeCheckDialog.TimeEvent and fills the time field.
                TimeCheckDialog.getInstance().onDialog(BeCompletedActivity.this, "", 2);
                break;
            // These two ids belong to the photo popup, which was given this activity as its click
            // listener.
            case R.id.takePhotoBtn:
                takePhoto();
                break;
            case R.id.pickPhotoBtn:
                pickPhoto();
                break;
        }
    }

    public void UploadData() {
        // Requires a time and an approver for every workflow step. With three steps but only two
        // picks, peopleMap.size() 2 < 3 blocks the submit.
        if (tvCompleteTime.getText().toString().equals("") || peopleMap.size() == 0
                || peopleMap.size() < workFlowInfoBeans.size()) {
            ToastHelper.ShowTextShort(this, "带*号的为必填项，请先填写/选择审批人！");
            return;
        }
        workFlowBean = new WorkFlowBean<>();
        completedBean = new CompletedBean();
        completedBean.setProjectId(projectId);
        // A 16-character value in the pattern yyyy-MM-dd HH:mm gets ":00" appended to reach 19
        // characters. Values of 19 or more characters are sent as they are.
        completedBean.setCompletionReportTime(tvCompleteTime.getText().toString().length() < 19 ? tvCompleteTime.getText().toString() + ":00" : tvCompleteTime.getText().toString());
        // Empties the presenter's URL list first, because uploadListener.success later sends that
        // same list as the report images.
        presenter.getImageUrlList().clear();
        peopleList = new ArrayList<>();
        // Reads keys 0 to size-1, so the approvers follow the order of the workflow steps.
        for (int i = 0; i < peopleMap.size(); i++) {
            peopleList.add(peopleMap.get(i));
        }
        workFlowBean.setSteps(peopleList);
        // Uploads a copy of every path except the trailing placeholder: for [a.jpg, b.jpg, "0"]
        // the copy is [a.jpg, b.jpg].
        presenter.uploadImages(0, new ArrayList<>(imageList.subList(0, imageList.size() - 1)), uploadListener);
    }


    @Subscribe
    public void getResult(ApprovalResultEvent event) {
        ToastHelper.ShowTextShort(this, event.msg);
        // Success closes the screen; failure re-enables both approval buttons for another try.
        if (event.isSuccess) {
            finish();
        } else {
            btnRefuse.setEnabled(true);
            btnAdopt.setEnabled(true);
        }
    }

    @Subscribe
    public void submitComplete(CardUploadResultEvent event) {
        ToastHelper.ShowTextShort(this, event.msg);
        if (event.isSuccess) {
            finish();
        }
    }

    @Subscribe
    public void getDate(TimeCheckDialog.TimeEvent event) {
        Log.e("wdytime",event.date);
        // The date is applied only when the event is both isOther and isSuccess. Otherwise
        // event.date is shown as a message.
        if (event.isOther&&event.isSuccess){
            tvCompleteTime.setText(event.date);
        }else {
            ToastHelper.ShowTextShort(BeCompletedActivity.this,event.date);
        }
    }

    /**
     * 图片删除的回调
     *
     * @param position
     */
    @Override
    public void delPhoto(int position) {
        // Removes the path at the tapped position and redraws the grid.
        imageList.remove(position);
        imageListAdapter.notifyDataSetChanged();
    }

    /**
     * 添加图片的回调
     */
    @Override
    public void addPhoto() {
        // Shows the camera and gallery popup at the bottom of the R.id.beCompleted view, with a y
        // offset of 100.
        picPopupWindow.showAtLocation((View) findViewById(R.id.beCompleted), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        picPopupWindow.dismiss();
        String path = AppConfig.Picture_path;
        // A random UUID name gives each capture its own file under AppConfig.Picture_path.
        String fileName = UUID.randomUUID() + ".jpg";
        File tmp = new File(path, fileName);
        // Stored before the camera starts, and saved in onSaveInstanceState, because
        // onActivityResult needs it to find the captured file.
        tempFilePath = tmp.getAbsolutePath();
        CommonUtil.takePicture(tmp, this, 98);
    }

    /**
     * 相册获取图片
     */
    private void pickPhoto() {
        picPopupWindow.dismiss();
        CommonUtil.selectPicture(this, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed picks add nothing.
        if (resultCode == -1) {
            if (requestCode == 99) {
                if (data != null) {
                    // Gallery picks resolve the returned Uri to a file path; camera captures
                    // already have tempFilePath set.
                    tempFilePath = FilesPathUtil.getRealFilePathFromUriImgs(this, data.getData());
                }
            } else if (requestCode == 98) {
                // Sends the new camera file to the media scanner so it shows up in the gallery.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(tempFilePath)));
                sendBroadcast(scanIntent);
            }
            // Inserted at index 0 so the placeholder stays last. Clearing tempFilePath stops a
            // later result from adding the same file again.
            if (!StringUtil.isEmpty(tempFilePath)) {
                imageList.add(0, tempFilePath);
                imageListAdapter.notifyDataSetChanged();
                tempFilePath = null;
            }
        }
    }

    /**
     * Second half of UploadData. After the images upload, success attaches the presenter's URL
     * list to completedBean. It then sends that bean together with the chosen approvers as one
     * WorkFlowBean.
     */
    private AddTaskContract.UploadListener uploadListener = new AddTaskContract.UploadListener() {

        @Override
        public void success() {
            Log.i("wdysuccess", new Gson().toJson(presenter.getImageUrlList()));
            completedBean.setCompletionReport(presenter.getImageUrlList());
            workFlowBean.setDetail(completedBean);
            BaseApprovalModel.getInstance().uploadFlowInfo(typeId, workFlowBean);
        }

        @Override
        public void onError(String msg) {
            // Upload errors only show a toast, and the form stays filled for a retry.
            ToastHelper.ShowTextShort(BeCompletedActivity.this, msg);
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps a pending camera path across recreation; onCreate reads it back.
        outState.putString("tempFilePath", tempFilePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the @Subscribe handlers from running on a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}

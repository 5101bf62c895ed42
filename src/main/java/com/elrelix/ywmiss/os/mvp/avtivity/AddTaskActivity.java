/*
 * Runs a task form that creates, edits or shows a task. It binds the views, builds the option
 * pickers and opens the selection screens. Picked values are kept either as view text and tags or
 * in the presenter's lists. Choices made on other screens (project, staff, bay terminals) and
 * server results (projects, departments, substations, task detail) arrive as EventBus events,
 * which rebuild the matching picker or refill the views. On commit, checkFormat must pass before
 * presenter.addTask runs, and getTaskObject turns the form back into an AddTask. In read mode,
 * initModuleView removes the row click handlers and hides the commit button.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.RegexUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.TimeUtils;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.adapter.AddTaskPartnerAdapter;
import com.elrelix.ywmiss.os.mvp.adapter.AddTaskTerminalAdapter;
import com.elrelix.ywmiss.os.mvp.adapter.PhotoAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.commonInterface.PartnerContractPhotoClickListener;
import com.elrelix.ywmiss.os.mvp.contract.AddTaskContract;
import com.elrelix.ywmiss.os.mvp.entities.AddTask;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskBayTerminal;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProject;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskSubstation;
import com.elrelix.ywmiss.os.mvp.entities.CompanyBean;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;
import com.elrelix.ywmiss.os.mvp.entities.TaskType;
import com.elrelix.ywmiss.os.mvp.event.AddTaskSubstationEvent;
import com.elrelix.ywmiss.os.mvp.event.CloseAddTaskEvent;
import com.elrelix.ywmiss.os.mvp.event.InitAddTaskToDeptEvent;
import com.elrelix.ywmiss.os.mvp.event.InitAddTaskToProjectEvent;
import com.elrelix.ywmiss.os.mvp.event.InitTaskDetailEvent;
import com.elrelix.ywmiss.os.mvp.event.SelectBayTerminalEvent;
import com.elrelix.ywmiss.os.mvp.event.SelectProjectEvent;
import com.elrelix.ywmiss.os.mvp.event.SelectStaffEvent;
import com.elrelix.ywmiss.os.mvp.fragment.ImageShowFragment;
import com.elrelix.ywmiss.os.mvp.presenter.AddTaskPresenter;
import com.elrelix.ywmiss.os.mvp.utils.PopUtils;
import com.elrelix.ywmiss.os.net.utils.FilesPathUtil;
import com.elrelix.ywmiss.os.widget.NonScrollGridView;
import com.elrelix.ywmiss.os.widget.SelectPicPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新增任务
 */
@Route(path = "/main/AddTask")
public class AddTaskActivity  extends BaseMvpActivity implements AddTaskContract.View, View.OnClickListener, PartnerContractPhotoClickListener {

    /**
     * tv_taskType holds the task type label as its text and the type code as its tag. checkFormat
     * and getTaskObject read the code from the tag, not from the text.
     */
    private TextView tv_project_number, tv_taskType, tv_planBeginTime, tv_planEndTime;
    private AddTaskPartnerAdapter partnerAdapter;
    private RecyclerView rcy_planStaffing;

    private TimePickerView timePicker;
    private AddTaskPresenter presenter;

    /**
     * Holds the substation name as text and the substation code as tag. The bay-terminal screen,
     * checkFormat and getTaskObject use the tag.
     */
    private TextView tv_substationName;

    public static String paramName1 = "module";
    @Autowired
    String module;

    public static String paramName2 = "taskId";
    /**
     * Starts as the routed value, and setTaskDetailData replaces it with the loaded task's id.
     * getTaskObject copies it onto the AddTask only when module is "edit".
     */
    @Autowired
    int taskId;

    /**
     * Each picker is rebuilt when its source list arrives and is set to null when that list is
     * empty. onClick turns a null picker into a "no data" toast instead of showing it.
     */
    private OptionsPickerView projectNumberOptions, taskTypeOptions, substationOptions;

    private TextView tv_dept;

    // 日期选择第一次，必须是开始日期，第二次才是结束日期
    private boolean isBeginTime = true;

    private TextView tv_projectName;

    private ConstraintLayout lay_dept, lay_substationName, lay_bay_item, lay_planBeginTime, lay_planEndTime;

    /**
     * 照片上传
     */
    private NonScrollGridView troublePics_gridView;
    /**
     * The grid shows presenter.getPhotoList(). The popup offers the take-photo and pick-photo
     * buttons, whose taps reach onClick.
     */
    private PhotoAdapter photoAdapter;
    private SelectPicPopupWindow picPopupWindow;

    /**
     * 终端列表
     */
    private RecyclerView rcy_terminal_list;
    /**
     * Bound to presenter.getBayTerminalList(). It is refreshed after SelectBayTerminalEvent and
     * after loading task detail.
     */
    private AddTaskTerminalAdapter terminalAdapter;


    private ConstraintLayout lay_project_number;
    private View line6;

    private Button btn_commit;

    private EditText et_contactName, et_contactPhone, troubleDesc, et_taskName,
            et_remark, et_work_area, et_bay_info;
    private TextView tv_planOps_name, tv_substation_custodian_name, tv_substation_custodian_phone;
    private TextView tv_duty_room_phone;

    private ConstraintLayout lay_planOpsUser;

    /**
     * Five vehicle fields, of which only car1 is visible at first. showCarNumber counts how many
     * are shown, and addCarClick and setCarNumber reveal the rest.
     */
    private EditText et_car1, et_car2, et_car3, et_car4, et_car5;
    private Button btn_addcar;
    private TextView tv_car1_text, tv_car2_text, tv_car3_text, tv_car4_text, tv_car5_text;
    private View line10;
    private TextView troublePics_text,troubleDesc_text;

    private ConstraintLayout lay_taskType, lay_planStaffing;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before anything reads module or taskId, so that getModule() and getTaskId()
        // return the routed values.
        ARouter.getInstance().inject(this);
        // Restores the camera target path when Android recreated the activity while the camera app
        // was in front. Without it, the request-98 result in onActivityResult would have no file
        // to scan or add.
        if (savedInstanceState != null) {
            tempFilePath = savedInstanceState.getString("tempFilePath");
        }

        // Registers before presenter.init(), so any event handled by the @Subscribe methods below
        // that is posted from then on reaches this screen.
        EventBus.getDefault().register(this);
        setContentView("任务", R.layout.activity_add_task);
        // The presenter must exist before initView, because the adapters there are built over its
        // partner, photo and terminal lists.
        presenter = new AddTaskPresenter(this);
        presenter.init();
        initView();
        // Reads presenter.getTaskTypeOptionList() at build time, so the task type list must be
        // available after presenter.init().
        initTaskTypeOptionsPicker();
        initTimePicker();
        // Runs last because in read mode it clears the click listeners that initView just
        // installed.
        initModuleView();

    }


    /**
     * Finds every view and makes this activity the click listener for each selectable row. The
     * three collections are backed by presenter lists, so changes go through a presenter setter
     * followed by notifyDataSetChanged on the matching adapter.
     */
    private void initView(){
        tv_project_number = findViewById(R.id.tv_project_number);
        lay_project_number = findViewById(R.id.lay_project_number);
        lay_project_number.setOnClickListener(this);


        lay_taskType = findViewById(R.id.lay_taskType);
        lay_taskType.setOnClickListener(this);
        tv_taskType = findViewById(R.id.tv_taskType);

        lay_planBeginTime = findViewById(R.id.lay_planBeginTime);
        lay_planBeginTime.setOnClickListener(this);
        tv_planBeginTime = findViewById(R.id.tv_planBeginTime);
        lay_planEndTime = findViewById(R.id.lay_planEndTime);
        lay_planEndTime.setOnClickListener(this);
        tv_planEndTime = findViewById(R.id.tv_planEndTime);

        lay_planStaffing = findViewById(R.id.lay_planStaffing);
        lay_planStaffing.setOnClickListener(this);
        rcy_planStaffing = findViewById(R.id.rcy_planStaffing);
        // Built over presenter.getPartnerList() as it is now. onSelectedStaff and
        // setTaskDetailData later call presenter.setPartnerList and then notify this adapter.
        partnerAdapter = new AddTaskPartnerAdapter(R.layout.item_addtask_partner, presenter.getPartnerList());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcy_planStaffing.setLayoutManager(mLinearLayoutManager);
        rcy_planStaffing.setAdapter(partnerAdapter);
        lay_substationName = findViewById(R.id.lay_substationName);
        lay_substationName.setOnClickListener(this);
        tv_substationName = findViewById(R.id.tv_substationName);

        tv_substation_custodian_name = findViewById(R.id.tv_substation_custodian_name);
        tv_substation_custodian_phone = findViewById(R.id.tv_substation_custodian_phone);

        tv_duty_room_phone = findViewById(R.id.tv_duty_room_phone);

        et_contactName = findViewById(R.id.et_contactName);
        et_contactPhone = findViewById(R.id.et_contactPhone);

        lay_bay_item = findViewById(R.id.lay_bay_item);
        lay_bay_item.setOnClickListener(this);

        troublePics_gridView = findViewById(R.id.troublePics_gridView);
        // This activity is passed as the PartnerContractPhotoClickListener, so the adapter's
        // photoClick, addPhoto and delPhoto callbacks land in the methods below.
        photoAdapter = new PhotoAdapter(this, null, presenter.getPhotoList(), this);
        troublePics_gridView.setAdapter(photoAdapter);
        // Passing this as the click listener sends the popup's takePhotoBtn and pickPhotoBtn taps
        // into onClick.
        picPopupWindow = new SelectPicPopupWindow(this, this, false);




        et_taskName = findViewById(R.id.et_taskName);
        troubleDesc = findViewById(R.id.troubleDesc);
        et_remark = findViewById(R.id.et_remark);

        et_work_area = findViewById(R.id.et_work_area);
        et_bay_info = findViewById(R.id.et_bay_info);

        btn_commit = findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);

        rcy_terminal_list = findViewById(R.id.rcy_terminal_list);
        // Also receives this activity as a listener. The rows come from
        // presenter.getBayTerminalList(), which SelectBayTerminalEvent and the loaded detail
        // replace.
        terminalAdapter = new AddTaskTerminalAdapter(R.layout.item_addtask_terminal, presenter.getBayTerminalList(), this);
        LinearLayoutManager llm_terminal = new LinearLayoutManager(this);
        llm_terminal.setOrientation(LinearLayoutManager.VERTICAL);
        rcy_terminal_list.setLayoutManager(llm_terminal);
        rcy_terminal_list.setAdapter(terminalAdapter);

        troubleDesc_text = findViewById(R.id.troubleDesc_text);
        line6 = findViewById(R.id.line6);
        troublePics_text = findViewById(R.id.troublePics_text);
        line10 = findViewById(R.id.line10);

        lay_dept = findViewById(R.id.lay_dept);
        lay_dept.setOnClickListener(this);
        tv_dept = findViewById(R.id.tv_dept);

        tv_projectName = findViewById(R.id.tv_projectName);

        lay_planOpsUser = findViewById(R.id.lay_planOpsUser);
        lay_planOpsUser.setOnClickListener(this);
        tv_planOps_name = findViewById(R.id.tv_planOps_name);

        et_car1 = findViewById(R.id.et_car1);
        et_car2 = findViewById(R.id.et_car2);
        et_car3 = findViewById(R.id.et_car3);
        et_car4 = findViewById(R.id.et_car4);
        et_car5 = findViewById(R.id.et_car5);

        tv_car1_text = findViewById(R.id.tv_car1_text);
        tv_car2_text = findViewById(R.id.tv_car2_text);
        tv_car3_text = findViewById(R.id.tv_car3_text);
        tv_car4_text = findViewById(R.id.tv_car4_text);
        tv_car5_text = findViewById(R.id.tv_car5_text);

        btn_addcar = findViewById(R.id.btn_addcar);
        btn_addcar.setOnClickListener(this);

    }


    /**
     * 根据任务类型做特殊UI显示变换
     *
     * @param isInspect
     */
    private void initInspectTaskView(boolean isInspect) {
        // Inspection tasks hide six views: the trouble description, the photo grid, their two
        // labels and two divider lines. Any other type makes all six visible again, so switching
        // away from inspection restores them.
        if (isInspect) {
            troubleDesc_text.setVisibility(View.GONE);
            troubleDesc.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
            troublePics_text.setVisibility(View.GONE);
            troublePics_gridView.setVisibility(View.GONE);
            line10.setVisibility(View.GONE);
        } else {
            troubleDesc_text.setVisibility(View.VISIBLE);
            troubleDesc.setVisibility(View.VISIBLE);
            line6.setVisibility(View.VISIBLE);
            troublePics_text.setVisibility(View.VISIBLE);
            troublePics_gridView.setVisibility(View.VISIBLE);
            line10.setVisibility(View.VISIBLE);
        }
    }


    // 需要显示的车辆
    private int showCarNumber = 1;

    /**
     * 增加巡检车辆
     */
    private void addCarClick() {
        // showCarNumber is the count of visible vehicle fields, so each tap reveals the next one.
        // Trace: the value starts at 1, the first tap shows car2 and makes it 2, and the fourth
        // tap shows car5 and makes it 5. Later taps fall to default and change nothing.
        switch (showCarNumber) {
            case 1:
                et_car2.setVisibility(View.VISIBLE);
                tv_car2_text.setVisibility(View.VISIBLE);
                showCarNumber++;
                break;
            case 2:
                et_car3.setVisibility(View.VISIBLE);
                tv_car3_text.setVisibility(View.VISIBLE);
                showCarNumber++;
                break;
            case 3:
                et_car4.setVisibility(View.VISIBLE);
                tv_car4_text.setVisibility(View.VISIBLE);
                showCarNumber++;
                break;
            case 4:
                et_car5.setVisibility(View.VISIBLE);
                tv_car5_text.setVisibility(View.VISIBLE);
                showCarNumber++;
                break;
            default:
                break;
        }
        // At five visible fields there is nothing left to reveal, so the add button is removed.
        // setCarNumber applies the same rule after loading a task.
        if (showCarNumber >= 5) {
            btn_addcar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, covering the form rows, the photo popup buttons, the phone fields
        // made tappable by setTaskDetailData, add-vehicle and commit.
        switch (view.getId()) {
            case R.id.lay_taskType:
                // Closes the soft keyboard first so it does not cover the picker.
                CommonUtil.closeKeybord(this);
                taskTypeOptions.show();
                break;
            case R.id.lay_project_number:
                CommonUtil.closeKeybord(this);
                // Projects are chosen on a separate screen. Its choice comes back as
                // SelectProjectEvent and is handled in onSelectProjectEvent.
                ARouter.getInstance().build("/main/SelectProject").navigation();
                break;

            case R.id.lay_substationName:
                // Substations depend on the project's company code, so a project must be chosen
                // first. A null picker means the last substation request returned an empty list or
                // failed.
                if (StringUtil.isEmpty(tv_project_number.getText().toString())) {
                    ToastHelper.ShowTextShort(this, "请先选择项目");
                    return;
                } else if (substationOptions != null) {
                    substationOptions.show();
                } else {
                    ToastHelper.ShowTextShort(this, "没有对应的站所信息");
                }
                break;
            case R.id.lay_bay_item:
                if (StringUtil.isEmpty(tv_substationName.getText().toString())) {
                    ToastHelper.ShowTextShort(this, "请先选择站所");
                    return;
                } else if (StringUtil.isEmpty(tv_substationName.getTag().toString())) {
                    return;
                }
                // The terminals picked on that screen come back through SelectBayTerminalEvent.
                ARouter.getInstance().build("/main/MultiSelectedBayTerminal").withString("substationCode", tv_substationName.getTag().toString()).navigation();
                break;

            case R.id.lay_planStaffing:
                // isOps false means the staff picked there are stored as partners, which
                // onSelectedStaff handles.
                ARouter.getInstance().build("/main/MultiSelectedStaff").
                        withInt("taskId", 0).
                        withBoolean("isAddTask", true).
                        withBoolean("isOps", false).navigation();
                break;

            case R.id.takePhotoBtn: {
                picPopupWindow.dismiss();
                // The path is kept in tempFilePath before the camera starts, because the camera
                // result (request code 98) carries no path. onSaveInstanceState preserves it if
                // the activity is recreated meanwhile.
                String path = AppConfig.Picture_path;
                String filename = UUID.randomUUID() + ".jpg";
                File file = new File(path, filename);
                tempFilePath = file.getAbsolutePath();
                CommonUtil.takePicture(file, this, 98);
            }
            break;
            case R.id.pickPhotoBtn:
                picPopupWindow.dismiss();
                // Request code 99 marks a gallery pick. onActivityResult resolves its returned Uri
                // into a file path.
                CommonUtil.selectPicture(this, 99);
                break;
            // 使用电话
            case R.id.tv_substation_custodian_phone:
                // The phone rows only get this listener from setTaskDetailData, and only after it
                // stored a valid number in the view's tag, so getTag() is filled here.
                PopUtils.showTelPhonePop(this, tv_substation_custodian_phone.getTag().toString(), findViewById(R.id.consLay_content));
                break;
            case R.id.tv_duty_room_phone:
                PopUtils.showTelPhonePop(this, tv_duty_room_phone.getTag().toString(), findViewById(R.id.consLay_content));
                break;
            case R.id.et_contactPhone:
                PopUtils.showTelPhonePop(this, et_contactPhone.getTag().toString(), findViewById(R.id.consLay_content));
                break;
            case R.id.btn_addcar:
                addCarClick();
                break;
            case R.id.btn_commit:
                // Nothing is sent unless every required field passes checkFormat. The presenter
                // then collects the form through getTaskObject.
                if (checkFormat()) {
                    presenter.addTask();
                }
                break;
            case R.id.lay_dept:
                CommonUtil.closeKeybord(this);
                // deptOptions is null until InitAddTaskToDeptEvent brings a non-empty department
                // list.
                if (deptOptions != null) {
                    deptOptions.show();
                } else {
                    ToastHelper.ShowTextShort(this, "没有对应的组织信息");

                }
                break;
            case R.id.lay_planOpsUser:
                // isOps true means a single person-in-charge is chosen, who becomes opsUser in
                // onSelectedStaff.
                ARouter.getInstance().build("/main/MultiSelectedStaff")
                        .withInt("taskId", 0)
                        .withBoolean("isAddTask", true)
                        .withBoolean("isOps", true).navigation();
                break;

            case R.id.lay_planBeginTime:
                // One picker serves both time fields. This flag, set just before show(), tells
                // onTimeSelect which field the chosen date goes to.
                isBeginTime = true;
                CommonUtil.closeKeybord(this);
                timePicker.show();
                break;

            case R.id.lay_planEndTime:
                CommonUtil.closeKeybord(this);
                // The end date is compared against the begin date, so the begin date must exist
                // first.
                if(StringUtil.isEmpty(tv_planBeginTime.getText().toString())){
                    ToastHelper.ShowTextShort(this,"请先选择开始时间");
                    return;
                }
                isBeginTime = false;
                timePicker.show();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the date picker shared by both plan-time fields. The finish and cancel buttons in its
     * custom layout drive it.
     */
    private void initTimePicker() {

        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        //起始时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the selectable range runs from 23 February 1999 to 28
        // March 2200.
        startDate.set(1999, 1, 23);
        //终止时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2200, 2, 28);

        //时间选择器
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // 这里回调过来的v,就是show()方法里面所添加的 View 参数，如果show的时候没有添加参数，v则为null
                // 选中开始日期的时候，结束日期应该也为改时间
                if (isBeginTime) {
                    tv_planBeginTime.setText(TimeUtils.formatData2Time(date));
                    tv_planEndTime.setText(TimeUtils.formatData2Time(date));
                } else {
                    String begin_time = tv_planBeginTime.getText().toString();
                    String end_time = TimeUtils.formatData2Time(date);
                    // The new end date is accepted only when TimeUtils.compareTime returns true
                    // for (begin, end). Otherwise the end field keeps its old value and a toast
                    // asks for a later date.
                    if(TimeUtils.compareTime(begin_time,end_time)){
                        tv_planEndTime.setText(TimeUtils.formatData2Time(date));

                    }else{
                        ToastHelper.ShowTextShort(AddTaskActivity.this,"请选择大于开始日期");
                    }
                }


            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData fires onTimeSelect with the date on the wheels, and
                                // dismiss then closes the picker. The cancel button only
                                // dismisses, so no field changes. The timePicker field is read at
                                // tap time, after build() has assigned it.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.RED)
                .build();
    }


    //-------------------------任务类型------------------------------
    private void initTaskTypeOptionsPicker() {
        // On confirm, stores the type's label as text and its code as tag, then toggles the
        // inspection layout to match the code.
        taskTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                LogUtils.d(getTAG(), "onOptionsSelect=" + presenter.getTaskTypeOptionList().get(options1));
                tv_taskType.setText(presenter.getTaskTypeOptionList().get(options1).getPickerViewText());
                // This tag is the value checkFormat requires and getTaskObject sends as taskType.
                tv_taskType.setTag(presenter.getTaskTypeOptionList().get(options1).taskType);
                initInspectTaskView(presenter.getTaskTypeOptionList().get(options1).taskType.
                        equals(BusinessConstant.TaskType.INSPECT.toString()));
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options_project_number, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                taskTypeOptions.returnData();
                                taskTypeOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                taskTypeOptions.dismiss();
                            }
                        });
                    }
                })
                .build();

        taskTypeOptions.setPicker(presenter.getTaskTypeOptionList());
        // Only moves the wheel to the first entry. tv_taskType stays empty until the user confirms
        // a choice.
        taskTypeOptions.setSelectOptions(0);
    }


    //-------------------------项目编号------------------------------

    @Subscribe
    public void initAddTaskToProjectEvent(InitAddTaskToProjectEvent event) {
        // Rebuilt before the detail request below, so setTaskDetailData can match the loaded
        // project against this list and move the picker to it.
        initProjectNumberOptionsPicker();
        // On failure, clears the project number, its index and the contact fields so no values
        // from an earlier list remain.
        if (!event.isSuccess) {
            ToastHelper.ShowTextShort(this, event.errMsg);
            tv_project_number.setText("");
            selectProjectNumberIndex = -1;
            et_contactName.setText("");
            et_contactPhone.setText("");
        }

        // Runs on both success and failure. The first argument is true only in read or edit mode.
        presenter.initDeTail(presenter.isRead() || presenter.isEdit(), taskId);
    }

    @Subscribe
    public void initAddTaskToDeptEvent(InitAddTaskToDeptEvent event) {
        // Rebuilds the department picker from presenter.getDeptList(), or leaves it null when that
        // list is empty.
        initDeptOptionsPicker();
        if (!event.isSuccess) {
            ToastHelper.ShowTextShort(this, event.errMsg);
            tv_dept.setText("");
            // A null tag makes getTaskObject fall back to its fixed department code.
            tv_dept.setTag(null);
        }
    }

    // 项目的key
    private int selectProjectNumberIndex = -1;

    /**
     * Rebuilds the project picker from presenter.getProjectNumberList(). On confirm, the pick
     * fills the number, name and contacts and starts loading that project's substations.
     */
    private void initProjectNumberOptionsPicker() {
        // Reset first, so an empty list leaves no picker from an earlier list behind.
        projectNumberOptions = null;
        if (presenter.getProjectNumberList().size() <= 0) {
            return;
        }
        projectNumberOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                AddTaskProject project = presenter.getProjectNumberList().get(options1);
                if (project == null) {
                    return;
                }
                tv_project_number.setText(project.getPickerViewText());
                // Records the wheel index of the chosen project. It is -1 when nothing is selected
                // or the project load failed.
                selectProjectNumberIndex = options1;
                et_contactName.setText(project.contactName);
                et_contactPhone.setText(project.contactPhone);
                tv_projectName.setText(project.name);
                // A new project reloads substations for its company code. The result arrives as
                // AddTaskSubstationEvent and rebuilds substationOptions.
                presenter.getServerSubstations(project.companyCode);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options_project_number, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                projectNumberOptions.returnData();
                                projectNumberOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                projectNumberOptions.dismiss();
                            }
                        });
                    }
                })
                .build();

        projectNumberOptions.setPicker(presenter.getProjectNumberList());
        projectNumberOptions.setSelectOptions(0);
    }

    //-------------------------站所信息------------------------------
    @Subscribe
    public void initAddTaskSubstationEvent(AddTaskSubstationEvent event) {
        // The picker is rebuilt on every result. On success, an earlier selection's name, tag and
        // phones stay shown until the user picks again.
        initSubstationOptionsPicker();
        if (!event.isSuccess) {
            ToastHelper.ShowTextShort(this, event.errMsg);
            tv_substationName.setText("");
            // Set to an empty string rather than null. checkFormat and the lay_bay_item click both
            // treat an empty tag as no substation.
            tv_substationName.setTag("");
            tv_substation_custodian_name.setText("");
            tv_substation_custodian_phone.setText("");
            tv_duty_room_phone.setText("");
        }
    }

    private void initSubstationOptionsPicker() {
        substationOptions = null;
        if (presenter.getSubstationList().size() <= 0) {
            return;
        }
        substationOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                AddTaskSubstation substation = presenter.getSubstationList().get(options1);
                if (substation == null) {
                    return;
                }
                LogUtils.d(getTAG(), "onOptionsSelect=" + substation.getPickerViewText());
                tv_substationName.setText(substation.name);
                // The substation code goes into the tag, since later steps need the code rather
                // than the displayed name.
                tv_substationName.setTag(substation.code);
                tv_substation_custodian_name.setText(substation.masterName);
                tv_substation_custodian_phone.setText(substation.masterPhone);
                tv_duty_room_phone.setText(substation.hotline);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options_project_number, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                substationOptions.returnData();
                                substationOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                substationOptions.dismiss();
                            }
                        });
                    }
                })
                .build();

        substationOptions.setPicker(presenter.getSubstationList());
        substationOptions.setSelectOptions(0);
    }


    //----------------------------负责人和检修模块-------------------

    private StatffPersonBean opsUser;

    @Subscribe
    public void onSelectedStaff(SelectStaffEvent event) {

        // A person-in-charge selection keeps only the first person in the list. A partner
        // selection replaces the whole partner list and refreshes its adapter.
        if (event.isOps) {
            opsUser = event.mStatffPersonBeans.get(0);
            tv_planOps_name.setText(opsUser.name);

        } else {
            presenter.setPartnerList(event.mStatffPersonBeans);
            partnerAdapter.notifyDataSetChanged();
        }
    }

    //-------------------------所有组织信息-------------------------------
    private OptionsPickerView deptOptions;

    /**
     * Same rebuild pattern as the other option pickers, fed by presenter.getDeptList().
     */
    private void initDeptOptionsPicker() {
        deptOptions = null;
        if (presenter.getDeptList().size() <= 0) {
            return;
        }
        deptOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                CompanyBean bean = presenter.getDeptList().get(options1);
                if (bean == null) {
                    return;
                }
                tv_dept.setText(bean.getPickerViewText());
                // The tag carries the department code that getTaskObject sends as deptCode.
                tv_dept.setTag(bean.code);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options_project_number, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deptOptions.returnData();
                                deptOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deptOptions.dismiss();
                            }
                        });
                    }
                })
                .build();

        deptOptions.setPicker(presenter.getDeptList());
        deptOptions.setSelectOptions(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if still registered, which keeps this call from failing if the activity
        // was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onSelectBayTerminalEvent(SelectBayTerminalEvent event) {
        // Replaces the whole terminal list with the selection from the terminal screen, then
        // redraws it.
        presenter.setBayTerminalList(event.bayTerminalList);
        terminalAdapter.notifyDataSetChanged();
    }

    /**
     * 点击图片
     *
     * @param _bitmapPath
     */
    @Override
    public void photoClick(String _bitmapPath) {
        // Opens the image at the given path full-screen in an ImageShowFragment, passing the path
        // as the "path" argument.
        ImageShowFragment dialog = new ImageShowFragment();
        Bundle data = new Bundle();
        data.putString("path", _bitmapPath);
        dialog.setArguments(data);
        dialog.show(getFragmentManager(), getTAG());
    }

    /**
     * 添加图片
     *
     * @param _bitmapPath
     */
    @Override
    public void addPhoto(String _bitmapPath) {
        // Shows the take/pick photo popup over the content layout, anchored at the bottom centre
        // and lifted 100 pixels.
        picPopupWindow.showAtLocation((View) findViewById(R.id.consLay_content),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
    }

    /**
     * 删除图片
     */
    @Override
    public void delPhoto(int position, String _bitmapPath) {
        // Removes the photo by its adapter position through the presenter, then redraws the grid.
        presenter.deleterPhoto(position);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the photo path between starting the camera or gallery and handling its result. It is
     * set back to null once the photo has been added.
     */
    private String tempFilePath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path so onCreate can restore it after the activity is
        // recreated.
        outState.putString("tempFilePath", tempFilePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 和startActivityForResult使用
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 99:
                    if (data != null) {
                        // A gallery pick returns a content Uri, which is resolved to a file path
                        // the presenter can use.
                        tempFilePath = FilesPathUtil.getRealFilePathFromUriImgs(this, data.getData());
                    }
                    break;
                case 98:
                    // The camera wrote to the file prepared in onClick. The media-scanner
                    // broadcast registers that file so the device gallery lists it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(tempFilePath)));
                    sendBroadcast(intent);
                    break;
            }
            // Stops when no path could be found, for example when a gallery result carried no
            // data.
            if (StringUtil.isEmpty(tempFilePath)) {
                return;
            }
            presenter.addPhoto(tempFilePath);
            photoAdapter.notifyDataSetChanged();
            // Cleared after use so a later result cannot add the same file twice.
            tempFilePath = null;
        }
    }

    /**
     * 校验输入数据
     *
     * @return
     */
    private boolean checkFormat() {

        // Checks run in form order, and the first failure shows its toast and returns false.
        // Trouble description, remark, department, partners, terminals, photos and vehicles are
        // not required.
        if (StringUtil.isEmpty(et_taskName.getText().toString())) {
            ToastHelper.ShowTextShort(this, "请输入任务内容");
            return false;
        }

        if (StringUtil.isEmpty(tv_project_number.getText().toString())) {// 项目标号
            ToastHelper.ShowTextShort(this, "请选择项目编号");
            return false;
        }

        if (StringUtil.isEmpty(et_contactName.getText().toString())) {// 客户联系人
            ToastHelper.ShowTextShort(this, "请输入联系人");
            return false;
        }

        if (StringUtil.isEmpty(et_contactPhone.getText().toString())) {
            ToastHelper.ShowTextShort(this, "请输入客户手机");
            return false;
        }

        // Checks the tag rather than the text, because the tag is set only when a type is
        // confirmed in the picker or matched from loaded detail.
        if (tv_taskType.getTag() == null || StringUtil.isEmpty(tv_taskType.getTag().toString())) {
            ToastHelper.ShowTextShort(this, "请选择任务类型");
            return false;
        }


        if (StringUtil.isEmpty(tv_planBeginTime.getText().toString())) {
            ToastHelper.ShowTextShort(this, "请选择任务开始时间");
            return false;
        }

        if (StringUtil.isEmpty(tv_planEndTime.getText().toString())) {
            ToastHelper.ShowTextShort(this, "请选择任务结束时间");
            return false;
        }


        // A shown name is not enough, since the tag can be an empty string after a failed
        // substation load.
        if (tv_substationName.getTag() == null || StringUtil.isEmpty(tv_substationName.getTag().toString())) {
            ToastHelper.ShowTextShort(this, "请选择站所");
            return false;
        }


        // opsUser is set only by a person-in-charge selection or by setTaskDetailData.
        if (opsUser == null) {
            ToastHelper.ShowTextShort(this, "请选择负责人");
            return false;
        }

        return true;
    }

    @Override
    public AddTask getTaskObject() {

        // Assumes checkFormat has passed, so the type and substation tags are set and opsUser is
        // present. selectProject is set by onSelectProjectEvent or setTaskDetailData.
        AddTask data = new AddTask();

        data.projectId = selectProject.id;
        data.projectName = selectProject.name;
        data.projectNumber = selectProject.Number;

        data.taskName = et_taskName.getText().toString();
        data.troubleDesc = troubleDesc.getText().toString();

        data.contactName = et_contactName.getText().toString();
        data.contactPhone = et_contactPhone.getText().toString();

        data.opsUserId = opsUser.id;
        data.opsName = opsUser.name;
        data.opsPhone = opsUser.phone;

        data.remark = et_remark.getText().toString();

        data.taskType = tv_taskType.getTag().toString();
        data.substationCode = tv_substationName.getTag().toString();
        data.planBeginTime = tv_planBeginTime.getText().toString();
        data.planEndTime = tv_planEndTime.getText().toString();

        // Uses the chosen department's code, or a fixed fallback code when no department tag is
        // set.
        data.deptCode = tv_dept.getTag() != null ? tv_dept.getTag().toString() : "11111111";

        data.areaInfo = et_work_area.getText().toString();
        data.bayInfo = et_bay_info.getText().toString();
        // 处理协作人员
        for (int index = 0; index < presenter.getPartnerList().size(); index++) {
            StatffPersonBean bean = presenter.getPartnerList().get(index);
            data.staffList.add(bean);
        }


        // Only the terminals that presenter.getSelectedTerminalList() returns are sent, and only
        // their codes.
        for (AddTaskBayTerminal bayTerminal : presenter.getSelectedTerminalList()) {
            data.terminalList.add(bayTerminal.code);
        }


        // Blank vehicle fields are skipped, so the matching AddTask field keeps its default value.
        if (!StringUtil.isEmpty(et_car1.getText().toString())) {
            data.car1 = et_car1.getText().toString();
        }

        if (!StringUtil.isEmpty(et_car2.getText().toString())) {
            data.car2 = et_car2.getText().toString();
        }


        if (!StringUtil.isEmpty(et_car3.getText().toString())) {
            data.car3 = et_car3.getText().toString();
        }

        if (!StringUtil.isEmpty(et_car4.getText().toString())) {
            data.car4 = et_car4.getText().toString();
        }

        if (!StringUtil.isEmpty(et_car5.getText().toString())) {
            data.car5 = et_car5.getText().toString();
        }

        // Only an edit sends taskId. Otherwise the AddTask keeps its default id.
        if (this.module.equals("edit")) {
            data.taskId = taskId;
        }


        return data;

    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public String getModule() {
        return module;
    }

    @Override
    public int getTaskId() {
        return taskId;
    }

    @Subscribe
    public void initTaskDetailEvent(InitTaskDetailEvent event) {
        // 初始化新增, 编辑, 查看任务详情
        hideLoading();
        if (event.isSuccess) {
            setTaskDetailData(event.taskDetail);
        } else {
            ToastHelper.ShowTextShort(this, event.errMsg);
        }
    }

    private void initModuleView() {
        // In read mode the commit button is hidden and every picker row loses its listener, so no
        // selection can change. Text fields are not changed here.
        if (presenter.isRead()) {
            btn_commit.setVisibility(View.GONE);
            lay_project_number.setOnClickListener(null);
            lay_taskType.setOnClickListener(null);
            lay_planBeginTime.setOnClickListener(null);
            lay_planEndTime.setOnClickListener(null);
            lay_planStaffing.setOnClickListener(null);
            lay_dept.setOnClickListener(null);
            lay_substationName.setOnClickListener(null);
            lay_bay_item.setOnClickListener(null);
            lay_planOpsUser.setOnClickListener(null);

        }
    }

    private void setTaskDetailData(TaskDetail data) {

        // Adopts the loaded task's id, which getTaskObject sends back when editing.
        taskId = data.id;

        et_taskName.setText(data.taskName);
        //---------------------------项目编号--------------------
        for (int index = 0; index < presenter.getProjectNumberList().size(); index++) {
            AddTaskProject project = presenter.getProjectNumberList().get(index);
            if (project.Number.equals(data.projectNumber)) {
                tv_project_number.setText(project.getPickerViewText());
                tv_projectName.setText(data.projectName);
                selectProjectNumberIndex = index;
                selectProject = project;
                et_contactName.setText(data.contactName);
                et_contactPhone.setText(data.contactPhone);
                // A phone number that passes RegexUtil.checkPhoneNumber turns blue and becomes
                // tappable. The number is stored in the tag that onClick reads for the phone
                // popup, and focus is turned off so tapping opens the popup instead of the
                // keyboard.
                if (RegexUtil.checkPhoneNumber(data.contactPhone)) {
                    et_contactPhone.setTextColor(getResources().getColor(R.color.blue));
                    et_contactPhone.setOnClickListener(this);
                    et_contactPhone.setTag(data.contactPhone);
                    // 联系人软键盘 不显示
                    et_contactPhone.setFocusable(false);
                }
                // Keeps the project picker in step with the loaded project and loads that
                // project's substations, as a manual pick would.
                projectNumberOptions.setSelectOptions(index);
                presenter.getServerSubstations(project.companyCode);
                break;
            }
        }

        //---------------------------任务类型--------------------
        for (int index = 0; index < presenter.getTaskTypeOptionList().size(); index++) {
            TaskType taskType = presenter.getTaskTypeOptionList().get(index);
            // Matches the task type by code, sets label and tag as a picker choice would, and
            // applies the inspection layout for that code.
            if (taskType.taskType.equals(data.taskType)) {
                tv_taskType.setText(taskType.typeName);
                tv_taskType.setTag(taskType.taskType);
                taskTypeOptions.setSelectOptions(index);
                initInspectTaskView(BusinessConstant.TaskType.INSPECT.toString().equals(data.taskType));
                break;
            }
        }
        troubleDesc.setText(StringUtil.setValue(data.troubleDesc));

        tv_planBeginTime.setText(StringUtil.setValue(data.planBeginTime));

        tv_planEndTime.setText(StringUtil.setValue(data.planEndTime));


        et_remark.setText(StringUtil.setValue(data.remark));

        //---------------------------图片信息--------------------------------
        if (!StringUtil.isEmpty(data.troublePicsUrl)) {
            String[] picUrls = null;
            // Splits the comma-separated photo list. For example, "a.jpg,b.jpg" gives two photos,
            // and trailing empty pieces are dropped by String.split.
            picUrls = data.troublePicsUrl.split("\\,");
            if (picUrls != null && picUrls.length > 0) {
                List<ContractPhotoBean> pathList = new ArrayList<>();
                for (String item : picUrls) {
                    // Each URL becomes a ContractPhotoBean with 0 as its second argument. The
                    // whole list replaces the presenter's photos.
                    pathList.add(new ContractPhotoBean(item, 0));
                }
                presenter.setPhotoBeanList(pathList);
                photoAdapter.notifyDataSetChanged();
            }
        }

        //---------------------------协作人员-------------------------------
        String[] ranks = null;

        if (!StringUtil.isEmpty(data.planStaffing)) {
            // The comma-separated partner string is split the same way. Each entry is passed as
            // the second argument of a StatffPersonBean with id 0, and the list replaces the
            // partners.
            ranks = data.planStaffing.split("\\,");
            if (ranks != null && ranks.length > 0) {
                List<StatffPersonBean> eligibleRankList = new ArrayList<>();
                for (String item : ranks) {
                    eligibleRankList.add(new StatffPersonBean(0, item, null, false));
                }
                presenter.setPartnerList(eligibleRankList);
                partnerAdapter.notifyDataSetChanged();

            }
        }

        // The substation is taken from the detail directly, not picked from substationOptions, so
        // the code tag is set even before the substation list arrives.
        tv_substationName.setText(StringUtil.setValue(data.substationName));
        tv_substationName.setTag(StringUtil.setValue(data.substationCode));
        tv_substation_custodian_name.setText(StringUtil.setValue(data.stationMasterName));
        tv_substation_custodian_phone.setText(StringUtil.setValue(data.stationMasterPhone));
        // The same rule as the contact phone applies: only a valid number becomes tappable, with
        // the number kept in the tag.
        if (RegexUtil.checkPhoneNumber(data.stationMasterPhone)) {
            tv_substation_custodian_phone.setTextColor(getResources().getColor(R.color.blue));
            tv_substation_custodian_phone.setOnClickListener(this);
            tv_substation_custodian_phone.setTag(data.stationMasterPhone);
            tv_substation_custodian_phone.setFocusable(false);
        }
        tv_duty_room_phone.setText(StringUtil.setValue(data.hotline));
        if (RegexUtil.checkPhoneNumber(data.hotline)) {
            tv_duty_room_phone.setTextColor(getResources().getColor(R.color.blue));
            tv_duty_room_phone.setOnClickListener(this);
            tv_duty_room_phone.setTag(data.hotline);
            tv_duty_room_phone.setFocusable(false);
        }


        et_work_area.setText(StringUtil.setValue(data.areaInfo));

        et_bay_info.setText(StringUtil.setValue(data.bayInfo));

        // The terminal list is replaced only when the detail carries one. Otherwise the current
        // list stays.
        if (data.terminalBayList != null) {
            presenter.setBayTerminalList(data.terminalBayList);
            terminalAdapter.notifyDataSetChanged();
        }
        //------------------------------负责人-----------------------------------
        tv_planOps_name.setText(data.opsName);
        // Rebuilt from the detail so that checkFormat accepts the form and getTaskObject has the
        // person's id, name and phone.
        opsUser = new StatffPersonBean(data.opsUserId, data.opsName, data.opsPhone);


        //---------------------------巡检车辆---------------------------------
        setCarNumber(data);

    }


    /**
     * 设定车牌显示数量
     *
     * @param data
     */
    private void setCarNumber(TaskDetail data) {

        // car1 is always visible, so filling it does not change showCarNumber.
        if (!StringUtil.isEmpty(data.car1)) {
            et_car1.setText(StringUtil.setValue(data.car1));
        }


        // Each filled field from car2 to car5 is revealed and adds one to showCarNumber. For
        // example, with car2 and car3 filled the count goes from 1 to 3, so the next add tap
        // reveals car4.
        if (!StringUtil.isEmpty(data.car2)) {
            et_car2.setText(StringUtil.setValue(data.car2));
            et_car2.setVisibility(View.VISIBLE);
            tv_car2_text.setVisibility(View.VISIBLE);
            showCarNumber++;

        }
        if (!StringUtil.isEmpty(data.car3)) {
            et_car3.setText(StringUtil.setValue(data.car3));
            et_car3.setVisibility(View.VISIBLE);
            tv_car3_text.setVisibility(View.VISIBLE);
            showCarNumber++;
        }

        if (!StringUtil.isEmpty(data.car4)) {
            et_car4.setText(StringUtil.setValue(data.car4));
            et_car4.setVisibility(View.VISIBLE);
            tv_car4_text.setVisibility(View.VISIBLE);
            showCarNumber++;
        }

        if (!StringUtil.isEmpty(data.car5)) {
            et_car5.setText(StringUtil.setValue(data.car5));
            et_car5.setVisibility(View.VISIBLE);
            tv_car5_text.setVisibility(View.VISIBLE);
            showCarNumber++;
        }
        // Hides the add button once all five fields are visible, as addCarClick does.
        if (showCarNumber >= 5) {
            btn_addcar.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onCloseAddTaskEventEvent(CloseAddTaskEvent event) {
        // Closes this screen when a CloseAddTaskEvent is posted.
        finish();
    }

    // 选中的项目
    private AddTaskProject selectProject;

    @Subscribe
    public void onSelectProjectEvent(SelectProjectEvent event) {
        // Keeps the chosen project for getTaskObject. A null project changes nothing on screen.
        selectProject = event.addTaskProject;
        if(selectProject==null){
            return;
        }
        tv_project_number.setText(selectProject.getPickerViewText());
        et_contactName.setText(selectProject.contactName);
        et_contactPhone.setText(selectProject.contactPhone);
        tv_projectName.setText(selectProject.name);
        // Loads the substations of the chosen project's company. The result rebuilds
        // substationOptions through AddTaskSubstationEvent.
        presenter.getServerSubstations(selectProject.companyCode);
    }
}

/*
 * Lets the user record a new milestone status for one project, with a date and a remark, and send
 * it through ProjectStatusChangePresenter. Route extras are injected first and the presenter loads
 * the status dictionary. Then the views, the date picker and the status picker are set up, and
 * initData shows the values passed in. Picking a status updates the projectStatus field, which
 * commitStatus validates and wraps in a ProjectStatus together with the chosen date text and
 * remark. The presenter answers through finishView, which closes the screen, or through error,
 * which shows the message and re-enables the commit button.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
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
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.TimeUtils;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.ProjectStatusChangeContract;
import com.elrelix.ywmiss.os.mvp.entities.ProjectStatus;
import com.elrelix.ywmiss.os.mvp.presenter.ProjectStatusChangePresenter;
import com.elrelix.ywmiss.os.mvp.utils.DictUtils;

import java.util.Calendar;
import java.util.Date;

@Route(path = "/main/ProjectStatusChange")
public class ProjectStatusChangeActivity extends BaseMvpActivity implements ProjectStatusChangeContract.View,
        View.OnClickListener {

    @Autowired
    long projectId;

    /**
     * 0 means no status was passed in. initData shows a status only when this value is positive,
     * and commitStatus sends whatever value it holds once the status text is non-empty.
     */
    @Autowired
    int projectStatus = 0;
    @Autowired
    String projectName;
    @Autowired
    String projectNumber;

    private TextView tv_projectname;
    private TextView tv_projectnumber;
    private TextView tv_projectstatus;
    private TextView tv_updatetime;
    private EditText et_remark;
    private TextView tv_remark_text;


    private Button btn_commit_status;

    private ConstraintLayout lay_project_status;
    private ConstraintLayout lay_updatetime;


    private OptionsPickerView projectStatusOptions;
    private TimePickerView timePicker;


    private ProjectStatusChangePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("里程碑", R.layout.activity_project_status_change);
        // Injection has to run before initData, at the end of onCreate, reads projectName,
        // projectNumber and projectStatus.
        ARouter.getInstance().inject(this);
        presenter = new ProjectStatusChangePresenter(this);
        // The status dictionary is requested here so that initTaskTypeOptionsPicker can hand
        // presenter.getStatusDicts() to the picker a few calls later.
        presenter.initData();
        // initView must come before the pickers because initTimePicker writes today's date into
        // tv_updatetime.
        initView();
        initTimePicker();
        initTaskTypeOptionsPicker();
        initData();
    }


    @Override
    public void initView() {
        tv_projectname = findViewById(R.id.tv_projectname);
        tv_projectnumber = findViewById(R.id.tv_projectnumber);
        tv_projectstatus = findViewById(R.id.tv_projectstatus);
        tv_updatetime = findViewById(R.id.tv_updatetime);
        et_remark = findViewById(R.id.et_remark);
        btn_commit_status = findViewById(R.id.btn_commit_status);
        btn_commit_status.setOnClickListener(this);
        lay_project_status = findViewById(R.id.lay_project_status);
        lay_project_status.setOnClickListener(this);
        lay_updatetime = findViewById(R.id.lay_updatetime);
        lay_updatetime.setOnClickListener(this);

        tv_remark_text = findViewById(R.id.tv_remark_text);
    }


    @Override
    public void initData() {

        if (!StringUtil.isEmpty(projectName))
            tv_projectname.setText(projectName);
        if (!StringUtil.isEmpty(projectNumber))
            tv_projectnumber.setText(projectNumber);
        // The tag holds the numeric status next to its display name, the same way the picker's
        // selection handler sets both.
        if (projectStatus > 0){
            tv_projectstatus.setText(DictUtils.getInstance().getNameByValue("PROJECTSTATUS",projectStatus));
            tv_projectstatus.setTag(projectStatus);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit_status:
                commitStatus();
                break;
            case R.id.lay_project_status:
                CommonUtil.closeKeybord(this);
                // If the dictionary is still empty the picker would have nothing to show, so the
                // load is retried and the user is asked to try again instead.
                if (presenter.getStatusDicts().size() <= 0) {
                    presenter.initData();
                    ToastHelper.ShowTextShort(this, "字典数据未获取到，请稍后刷新重试！");
                    return;
                }
                projectStatusOptions.show();
                break;
            case R.id.lay_updatetime:
                CommonUtil.closeKeybord(this);
                timePicker.show();
                break;
        }

    }

    private void commitStatus() {

        if (StringUtil.isEmpty(tv_projectstatus.getText().toString())) {
            ToastHelper.ShowTextShort(this, "请选择里程碑");
            return;
        }
        // A status whose dictionary name is 停工 cannot be sent without a remark; the remark label
        // turns red to point at the missing field.
        if (DictUtils.getInstance().getNameByValue("PROJECTSTATUS",projectStatus).equals("停工") && StringUtil.isEmpty(et_remark.getText().toString())) {
            ToastHelper.ShowTextShort(this, "请上报停工原因");
            tv_remark_text.setTextColor(Color.RED);
            return;
        }
        // The button stays unclickable until the presenter answers: error() makes it clickable
        // again, while finishView closes the screen.
        btn_commit_status.setClickable(false);
        // The date is sent as the text shown in tv_updatetime, which holds today's date until the
        // user picks another.
        ProjectStatus status = new ProjectStatus(projectId,projectStatus,tv_updatetime.getText().toString(), et_remark.getText().toString());
        presenter.commitStatus(status);
    }

    private void initTimePicker() {
        //当前时间
        Calendar selectedDate = Calendar.getInstance();
        //开始时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the month arguments 1 and 2 mean the second and third
        // months; the time of day stays that of the current moment.
        startDate.set(1999, 1, 23);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2200, 2, 28);
        tv_updatetime.setText(TimeUtils.formatData2Time(selectedDate.getTime()));


        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_updatetime.setText(TimeUtils.formatData2Time(date));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the picked date to onTimeSelect above, which
                                // writes it into tv_updatetime. Dismissing alone, as the cancel
                                // icon does, discards the choice.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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


    private void initTaskTypeOptionsPicker() {

        projectStatusOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is an index into the same list passed to setPicker, so the text, tag
                // and projectStatus all come from one dictionary entry. projectStatus is the value
                // that commitStatus sends.
                tv_projectstatus.setText(presenter.getStatusDicts().get(options1).getPickerViewText());
                tv_projectstatus.setTag(presenter.getStatusDicts().get(options1).attributesValue);
                projectStatus = presenter.getStatusDicts().get(options1).attributesValue;


            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options_project_number, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                projectStatusOptions.returnData();
                                projectStatusOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                projectStatusOptions.dismiss();
                            }
                        });
                    }
                })
                .build();
        // The picker gets the presenter's list as it is at this moment. The size check in onClick
        // keeps the picker from opening while that list is empty.
        projectStatusOptions.setPicker(presenter.getStatusDicts());
        projectStatusOptions.setSelectOptions(0);
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void error(String msg) {
        btn_commit_status.setClickable(true);
        ToastHelper.ShowTextShort(this,msg);
    }
}

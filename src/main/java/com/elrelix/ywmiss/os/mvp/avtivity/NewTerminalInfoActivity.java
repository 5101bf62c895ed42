/*
 * Shows a form for adding or editing one terminal product in a bay, and switches which field
 * groups are visible by terminal type. Intent extras arrive through ARouter injection in onCreate.
 * NewTerminalInfoPresenter holds the option lists and the photo list, and this screen exposes each
 * field's text through the contract getters. Loaded details come back as an
 * InitTerminalDetailEvent on EventBus, which sets the type sections, fields and photos, and a
 * successful EditTerminalEvent closes the screen. Photos are taken or picked through a popup, and
 * onActivityResult adds the resulting path to the presenter's list and refreshes the grid.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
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
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.adapter.PhotoAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.commonInterface.PartnerContractPhotoClickListener;
import com.elrelix.ywmiss.os.mvp.contract.NewTerminalInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.AddTerminalInfo;
import com.elrelix.ywmiss.os.mvp.entities.TerminalDetail;
import com.elrelix.ywmiss.os.mvp.event.EditTerminalEvent;
import com.elrelix.ywmiss.os.mvp.event.InitTerminalDetailEvent;
import com.elrelix.ywmiss.os.mvp.fragment.ImageShowFragment;
import com.elrelix.ywmiss.os.mvp.presenter.NewTerminalInfoPresenter;
import com.elrelix.ywmiss.os.mvp.utils.TerminalTypeUtil;
import com.elrelix.ywmiss.os.net.utils.FilesPathUtil;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.elrelix.ywmiss.os.sys.MapActivity;
import com.elrelix.ywmiss.os.widget.NonScrollGridView;
import com.elrelix.ywmiss.os.widget.SelectPicPopupWindow;
import com.google.gson.Gson;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/NewTerminalInfo")
public class NewTerminalInfoActivity extends BaseMvpActivity implements NewTerminalInfoContract.View, View.OnClickListener, PartnerContractPhotoClickListener {

    /**
     * Filled from the intent extra of the same name. When true the screen edits an existing
     * terminal: delete is shown and the type and patrol-result pickers are locked.
     */
    @Autowired
    boolean isModify;
    @Autowired
    String terminalCode;
    @Autowired
    String terminalType;
    @Autowired
    String bayCode;
    /**
     * Keeps its default of 0 when the extra is absent, and any value of 0 or less hides the
     * patrol-result row in initNoTask.
     */
    @Autowired
    int taskId;

    private ConstraintLayout lay_terminal_name;
    private ConstraintLayout lay_patrol_result;
    private ImageView iv_next_down_ic;
    private ImageView iv_next_down_ic1;
    private Button btn_commit;
    private Button btn_delete;
    private NonScrollGridView bay_photo_gridView;

    private NewTerminalInfoPresenter presenter;
    private SelectPicPopupWindow picPopupWindow;

    private PhotoAdapter photoAdapter;

    private OptionsPickerView terminalTypeOptions;
    private TextView tv_terminal_name;
    private OptionsPickerView patrolResultOptions;
    private TextView tv_patrol_result;
    /**
     * Absolute path of the photo being taken or picked. It is set before the camera starts, saved
     * across recreation, and cleared once handed to the presenter.
     */
    private String tempFilePath;

    private ConstraintLayout lay_terminal_size;
    private ConstraintLayout lay_terminal_model;
    private TextView tv_size_text;
    private View in_heat_layout;
    private View in_hpress_layout;
    private View in_intelli_layout;
    private View in_sf6_layout;
    private View in_tephum_layout;
    private EditText et_terminal_remark;
    private EditText et_factory;
    private EditText et_model_text;
    private EditText et_size;
    private EditText et_heat_material;
    private EditText et_heat_power;
    private EditText et_hpress_capa;
    private EditText et_hpress_workingPower;
    private EditText et_interlli_workingPower;
    private EditText et_sf6_mainModel;
    private EditText et_sf6_sensorModel;
    private EditText et_sf6_warningLightModel;
    private EditText et_sf6_fanModel;
    private EditText et_tephum_installType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Autowired fields from the intent extras, so it must run before presenter.init
        // and the init methods below, which read them.
        ARouter.getInstance().inject(this);
        // Restores the pending photo path so that a camera result arriving after the activity is
        // recreated still finds its file.
        if (savedInstanceState != null) {
            tempFilePath = savedInstanceState.getString("tempFilePath");
        }
        EventBus.getDefault().register(this);
        setContentView("产品信息", R.layout.activity_new_terminal_info, "地图");
        picPopupWindow = new SelectPicPopupWindow(this, this, false);

        // Created before initView because the photo adapter is built on presenter.getPhotoList().
        presenter = new NewTerminalInfoPresenter(this);
        presenter.init(terminalCode, terminalType, isModify);

        initView();
        initIsModify();
        // initTypeOptionsPicker must run before initTypeView, because it replaces an empty
        // terminalType with FAUINDI; otherwise initTypeView would call equals on null.
        initTypeOptionsPicker();
        initPatrolResultOptionsPicker();
        initTypeView(terminalType);

        // Runs last so it can hide the patrol-result row in add mode too, where initIsModify left
        // it visible.
        initNoTask();
    }

    @Override
    public void menuClick() {
        super.menuClick();
        // Passes the value "4" and the terminal code to MapActivity through the "user" shared
        // preferences rather than intent extras, so both writes must happen before startActivity.
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        AppUtils.UpdateSharedPreferences(sharedPreferences,"mapActivity","4");
        AppUtils.UpdateSharedPreferences(sharedPreferences,"terminalCode",terminalCode);
        startActivity(new Intent(this, MapActivity.class));
    }

    private void initView() {
        lay_terminal_name = findViewById(R.id.lay_terminal_name);
        lay_patrol_result = findViewById(R.id.lay_patrol_result);
        iv_next_down_ic = findViewById(R.id.iv_next_down_ic);
        iv_next_down_ic1 = findViewById(R.id.iv_next_down_ic1);
        btn_commit = findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        bay_photo_gridView = findViewById(R.id.bay_photo_gridView);
        // The adapter shows the presenter's photo list, so every change made through the presenter
        // needs notifyDataSetChanged afterwards.
        photoAdapter = new PhotoAdapter(this, null, presenter.getPhotoList(), this);
        bay_photo_gridView.setAdapter(photoAdapter);
        tv_terminal_name = findViewById(R.id.tv_terminal_name);
        tv_patrol_result = findViewById(R.id.tv_patrol_result);

        lay_terminal_size = findViewById(R.id.lay_terminal_size);
        tv_size_text = findViewById(R.id.tv_size_text);
        in_heat_layout = findViewById(R.id.in_heat_layout);
        in_hpress_layout = findViewById(R.id.in_hpress_layout);
        in_intelli_layout = findViewById(R.id.in_intelli_layout);
        in_sf6_layout = findViewById(R.id.in_sf6_layout);
        in_tephum_layout = findViewById(R.id.in_tephum_layout);
        lay_terminal_model = findViewById(R.id.lay_terminal_model);
        et_terminal_remark = findViewById(R.id.et_terminal_remark);
        et_factory = findViewById(R.id.et_factory);
        et_model_text = findViewById(R.id.et_model_text);
        et_size = findViewById(R.id.et_size);
        et_heat_material = findViewById(R.id.et_heat_material);
        et_heat_power = findViewById(R.id.et_heat_power);
        et_hpress_capa = findViewById(R.id.et_hpress_capa);
        et_hpress_workingPower = findViewById(R.id.et_hpress_workingPower);
        et_interlli_workingPower = findViewById(R.id.et_interlli_workingPower);
        et_sf6_mainModel = findViewById(R.id.et_sf6_mainModel);
        et_sf6_sensorModel = findViewById(R.id.et_sf6_sensorModel);
        et_sf6_warningLightModel = findViewById(R.id.et_sf6_warningLightModel);
        et_sf6_fanModel = findViewById(R.id.et_sf6_fanModel);
        et_tephum_installType = findViewById(R.id.et_tephum_installType);
    }

    /**
     * In edit mode the type and patrol-result rows lose their click listeners and arrows, so
     * onClick never opens those pickers. In add mode this activity handles their clicks.
     */
    private void initIsModify() {
        if (isModify) {
            btn_delete.setVisibility(View.VISIBLE);
            lay_terminal_name.setOnClickListener(null);
            lay_patrol_result.setVisibility(View.GONE);
            lay_patrol_result.setOnClickListener(null);
            iv_next_down_ic.setVisibility(View.GONE);
            iv_next_down_ic1.setVisibility(View.GONE);
        } else {
            btn_delete.setVisibility(View.GONE);
            lay_terminal_name.setOnClickListener(this);
            lay_patrol_result.setOnClickListener(this);
            iv_next_down_ic.setVisibility(View.VISIBLE);
            iv_next_down_ic1.setVisibility(View.VISIBLE);
        }

    }

    private void initTypeOptionsPicker() {
        //选项选择器
        terminalTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                LogUtils.d(getTAG(), "onOptionsSelect=" + presenter.getTypeOptionList().get(options1));
                tv_terminal_name.setText(presenter.getTypeOptionList().get(options1));
                terminalType = BusinessConstant.TerminalType.getValue(presenter.getTypeOptionList().get(options1)).toString();
                initTypeView(terminalType);
            }
        }).build();
        terminalTypeOptions.setPicker(presenter.getTypeOptionList());//一级选择器
        terminalTypeOptions.setSelectOptions(0);
        // Always shows the first option's label, even in edit mode; setData later replaces it with
        // the loaded terminal's name.
        tv_terminal_name.setText(presenter.getTypeOptionList().get(0));
        if (StringUtil.isEmpty(terminalType)) {
            terminalType = BusinessConstant.TerminalType.FAUINDI.toString();
        }
    }

    private void initPatrolResultOptionsPicker() {
        //选项选择器
        patrolResultOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_patrol_result.setText(presenter.getReulstOptionList().get(options1));
            }
        }).build();
        patrolResultOptions.setPicker(presenter.getReulstOptionList());//一级选择器
        patrolResultOptions.setSelectOptions(0);
        tv_patrol_result.setText(presenter.getReulstOptionList().get(0));
    }

    /**
     * Shows at most one type-specific group (none for FAUINDI and OTHER) and toggles the shared
     * model and size rows. For example, HPRESS shows the model row, the size row labelled 开口尺寸 and
     * the hpress group. A type matching no branch changes nothing and leaves the previous layout.
     */
    private void initTypeView(String terminalType) {
        if (terminalType.equals(BusinessConstant.TerminalType.FAUINDI.toString())) {//故障指示器
            lay_terminal_model.setVisibility(View.VISIBLE);
            lay_terminal_size.setVisibility(View.VISIBLE);
            tv_size_text.setText("尺寸:");
            in_heat_layout.setVisibility(View.GONE);
            in_hpress_layout.setVisibility(View.GONE);
            in_intelli_layout.setVisibility(View.GONE);
            in_sf6_layout.setVisibility(View.GONE);
            in_tephum_layout.setVisibility(View.GONE);
        } else if (terminalType.equals(BusinessConstant.TerminalType.HEAT.toString())) {//加热器
            lay_terminal_model.setVisibility(View.VISIBLE);
            lay_terminal_size.setVisibility(View.GONE);
            tv_size_text.setText("尺寸:");
            in_heat_layout.setVisibility(View.VISIBLE);
            in_hpress_layout.setVisibility(View.GONE);
            in_intelli_layout.setVisibility(View.GONE);
            in_sf6_layout.setVisibility(View.GONE);
            in_tephum_layout.setVisibility(View.GONE);
        } else if (terminalType.equals(BusinessConstant.TerminalType.HPRESS.toString())) {
            lay_terminal_model.setVisibility(View.VISIBLE);
            lay_terminal_size.setVisibility(View.VISIBLE);
            tv_size_text.setText("开口尺寸:");
            in_heat_layout.setVisibility(View.GONE);
            in_hpress_layout.setVisibility(View.VISIBLE);
            in_intelli_layout.setVisibility(View.GONE);
            in_sf6_layout.setVisibility(View.GONE);
            in_tephum_layout.setVisibility(View.GONE);
        } else if (terminalType.equals(BusinessConstant.TerminalType.INTELLI.toString())) {
            lay_terminal_model.setVisibility(View.VISIBLE);
            lay_terminal_size.setVisibility(View.VISIBLE);
            tv_size_text.setText("开孔尺寸:");
            in_heat_layout.setVisibility(View.GONE);
            in_hpress_layout.setVisibility(View.GONE);
            in_intelli_layout.setVisibility(View.VISIBLE);
            in_sf6_layout.setVisibility(View.GONE);
            in_tephum_layout.setVisibility(View.GONE);
        } else if (terminalType.equals(BusinessConstant.TerminalType.SF6.toString())) {//SF6报警装置
            // SF6 hides both the model and size rows, so only its own group of fields is shown.
            lay_terminal_model.setVisibility(View.GONE);
            lay_terminal_size.setVisibility(View.GONE);
            tv_size_text.setText("尺寸:");
            in_heat_layout.setVisibility(View.GONE);
            in_hpress_layout.setVisibility(View.GONE);
            in_intelli_layout.setVisibility(View.GONE);
            in_sf6_layout.setVisibility(View.VISIBLE);
            in_tephum_layout.setVisibility(View.GONE);
        } else if (terminalType.equals(BusinessConstant.TerminalType.TEPHUM.toString())) {//温湿度传感器
            lay_terminal_model.setVisibility(View.VISIBLE);
            lay_terminal_size.setVisibility(View.VISIBLE);
            tv_size_text.setText("开口尺寸:");
            in_heat_layout.setVisibility(View.GONE);
            in_hpress_layout.setVisibility(View.GONE);
            in_intelli_layout.setVisibility(View.GONE);
            in_sf6_layout.setVisibility(View.GONE);
            in_tephum_layout.setVisibility(View.VISIBLE);
        } else if (terminalType.equals(BusinessConstant.TerminalType.OTHER.toString())) {//其它产品
            lay_terminal_model.setVisibility(View.VISIBLE);
            lay_terminal_size.setVisibility(View.VISIBLE);
            tv_size_text.setText("尺寸:");
            in_heat_layout.setVisibility(View.GONE);
            in_hpress_layout.setVisibility(View.GONE);
            in_intelli_layout.setVisibility(View.GONE);
            in_sf6_layout.setVisibility(View.GONE);
            in_tephum_layout.setVisibility(View.GONE);
        }
    }

    private void initNoTask() {
        if (taskId <= 0) {
            lay_patrol_result.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void InitBayDetailEvent(InitTerminalDetailEvent initTerminalDetailEvent) {
        if (initTerminalDetailEvent.isSuccess) {
            initTypeView(initTerminalDetailEvent.terminalDetail.terminalType);
            setData(initTerminalDetailEvent.terminalDetail);
            setPhoto(initTerminalDetailEvent.terminalDetail.picsUrl);
        } else {
            ToastHelper.ShowTextShort(this, initTerminalDetailEvent.errMsg);
        }
    }

    /**
     * Fills every field whatever the type, so hidden groups hold values too. Both working-power
     * fields receive the same detailData.workingPower. It also overwrites terminalType, which
     * commitTerminalInfo later sends.
     */
    private void setData(TerminalDetail terminalDetail) {
        Log.i("wdymess", new Gson().toJson(terminalDetail));
        terminalType = terminalDetail.terminalType;
        tv_terminal_name.setText(TerminalTypeUtil.getTerminalName(terminalDetail.terminalType));
        et_terminal_remark.setText(terminalDetail.remark.trim());
        et_factory.setText(terminalDetail.detailData.factory);
        et_model_text.setText(terminalDetail.detailData.model);
        et_size.setText(terminalDetail.detailData.size);
        et_heat_material.setText(terminalDetail.detailData.material);
        et_heat_power.setText(terminalDetail.detailData.power);
        et_hpress_capa.setText(terminalDetail.detailData.capa);
        et_hpress_workingPower.setText(terminalDetail.detailData.workingPower);
        et_interlli_workingPower.setText(terminalDetail.detailData.workingPower);
        et_sf6_mainModel.setText(terminalDetail.detailData.mainModel);
        et_sf6_sensorModel.setText(terminalDetail.detailData.sensorModel);
        et_sf6_warningLightModel.setText(terminalDetail.detailData.warningLightModel);
        et_sf6_fanModel.setText(terminalDetail.detailData.fanModel);
        et_tephum_installType.setText(terminalDetail.detailData.installType);
    }

    @Override
    public String getFactoryData() {
        return et_factory.getText().toString();
    }

    @Override
    public String getModelData() {
        return et_model_text.getText().toString();
    }

    @Override
    public String getSizeData() {
        return et_size.getText().toString();
    }

    @Override
    public String getMaterialData() {
        return et_heat_material.getText().toString();
    }

    @Override
    public String getPowerData() {
        return et_heat_power.getText().toString();
    }

    @Override
    public String getCapaData() {
        return et_hpress_capa.getText().toString();
    }

    @Override
    public String getWorkingPowerDataHpress() {
        return et_hpress_workingPower.getText().toString();
    }

    @Override
    public String getWorkingPowerDataInterlli() {
        return et_interlli_workingPower.getText().toString();
    }

    @Override
    public String getMainModelData() {
        return et_sf6_mainModel.getText().toString();
    }

    @Override
    public String getSensorModelData() {
        return et_sf6_sensorModel.getText().toString();
    }

    @Override
    public String getWarningLightModelData() {
        return et_sf6_warningLightModel.getText().toString();
    }

    @Override
    public String getFanModelData() {
        return et_sf6_fanModel.getText().toString();
    }

    @Override
    public String getInstallTypeData() {
        return et_tephum_installType.getText().toString();
    }


    @Override
    public String getRemark() {
        return et_terminal_remark.getText().toString();
    }

    @Override
    public String getPatrolResult() {
        return tv_patrol_result.getText().toString();
    }

    /**
     * Splits a comma-separated list and adds each entry to the presenter's photo list, refreshing
     * the grid once. For "a.jpg,b.jpg" two photos are added. Null or empty input adds nothing.
     */
    private void setPhoto(String picsUrl) {
        if (StringUtil.isEmpty(picsUrl)) {
            return;
        }
        String[] piclist = picsUrl.split(",");
        if (piclist != null && piclist.length > 0) {
            for (String filePath : piclist) {
                presenter.addPhoto(filePath);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore the path if the activity is recreated while the camera is
        // open.
        outState.putString("tempFilePath", tempFilePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded so a second or missing registration does not make EventBus
        // complain.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void EditTerminalEventEvent(EditTerminalEvent editTerminalEvent) {
        // Only a successful edit closes the screen; on failure it stays open with its entries.
        if (editTerminalEvent.isSuccess) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_terminal_name:
                terminalTypeOptions.show();
                break;
            case R.id.lay_patrol_result:
                patrolResultOptions.show();
                break;
            case R.id.btn_commit:
                commitTerminalInfo();
                break;
            case R.id.btn_delete:
                presenter.deleteTerminal(terminalCode);
                break;
            // The random UUID name keeps each shot from overwriting an earlier file. The path is
            // stored before the camera launches because onActivityResult for code 98 reads it from
            // tempFilePath.
            case R.id.takePhotoBtn:
                picPopupWindow.dismiss();
                String imag_path1 = AppConfig.Picture_path;
                String imagName1 = UUID.randomUUID() + ".jpg";
                File file = new File(imag_path1, imagName1);
                tempFilePath = file.getAbsolutePath();
                CommonUtil.takePicture(file, this, 98);
                break;
            // Request code 99 marks a gallery pick, which onActivityResult resolves from the
            // returned URI.
            case R.id.pickPhotoBtn:
                picPopupWindow.dismiss();
                CommonUtil.selectPicture(this, 99);
                break;
            default:
                break;
        }
    }

    private void commitTerminalInfo() {
        String remark = et_terminal_remark.getText().toString().trim();
        // Sends bayCode, the current terminalType, the trimmed remark and terminalCode, with two
        // empty strings. The type-specific values are not in this object; they stay readable
        // through the getters.
        AddTerminalInfo addTerminalInfo = new AddTerminalInfo(bayCode, terminalType, "", remark, terminalCode, "");
        presenter.submitTerminalInfo(isModify, taskId, addTerminalInfo);
    }

    @Override
    public void photoClick(String path) {
        // Opens a preview dialog fragment that receives the photo path under the "path" argument.
        ImageShowFragment imageShowFragment = new ImageShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        imageShowFragment.setArguments(bundle);
        imageShowFragment.show(getFragmentManager(), getTAG());
    }

    @Override
    public void addPhoto(String type) {
        // The type argument is ignored. The picture popup is shown at the bottom centre of the
        // content layout, offset 100 pixels.
        picPopupWindow.showAtLocation((View) this.findViewById(R.id.consLay_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
    }

    @Override
    public void delPhoto(int positon, String type) {
        // The position indexes the presenter's list that the adapter shows, so the grid is
        // refreshed right after the removal.
        presenter.deleterPhoto(positon);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 99) {
                if (data != null) {
                    tempFilePath = FilesPathUtil.getRealFilePathFromUriImgs(this, data.getData());
                }
            } else if (requestCode == 98) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan needs a file URI for the same path the camera wrote, which onClick set
                // before launching it.
                Uri uri = Uri.fromFile(new File(tempFilePath));
                intent.setData(uri);
                sendBroadcast(intent);
            }
            if (!StringUtil.isEmpty(tempFilePath)) {
                presenter.addPhoto(tempFilePath);
                photoAdapter.notifyDataSetChanged();
                tempFilePath = null;
            }
        }
    }

}

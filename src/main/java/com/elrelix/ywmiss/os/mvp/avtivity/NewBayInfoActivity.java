/*
 * Screen that creates or edits a bay or fan record and deletes it in edit mode. onCreate reads the
 * routed extras, normalises the type, and has the presenter load details by code and type. Results
 * come back through EventBus subscriber methods, which fill the form and the photo grid. Photos
 * come from the camera or the gallery and are added to the presenter's list. Commit and delete go
 * through the presenter, and a successful edit event closes the screen. The presenter must exist
 * before initView, because the pickers and the photo adapter read its lists.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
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
import com.elrelix.ywmiss.os.mvp.contract.NewBayInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.AddBay;
import com.elrelix.ywmiss.os.mvp.entities.BayTypeItem;
import com.elrelix.ywmiss.os.mvp.entities.TerminalDatailFANData;
import com.elrelix.ywmiss.os.mvp.event.EditBayEvent;
import com.elrelix.ywmiss.os.mvp.event.InitBayDetailEvent;
import com.elrelix.ywmiss.os.mvp.event.InitTerminalFANDetailEvent;
import com.elrelix.ywmiss.os.mvp.fragment.ImageShowFragment;
import com.elrelix.ywmiss.os.mvp.presenter.NewBayInfoPresenter;
import com.elrelix.ywmiss.os.net.utils.FilesPathUtil;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.elrelix.ywmiss.os.sys.MapActivity;
import com.elrelix.ywmiss.os.widget.NonScrollGridView;
import com.elrelix.ywmiss.os.widget.SelectPicPopupWindow;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/NewBayInfo")
public class NewBayInfoActivity extends BaseMvpActivity implements NewBayInfoContract.View, View.OnClickListener, PartnerContractPhotoClickListener {

    private TextView tv_bay_type;
    private ConstraintLayout lay_bay_type;

    private ConstraintLayout lay_fan_patrol_result;
    private TextView tv_fan_patrol_result;
    private ConstraintLayout lay_fan_content;
    private EditText et_bay_short_name;
    private EditText et_bay_fan_size;
    private EditText et_bay_wall;
    private EditText et_bay_voltage;
    private EditText et_bay_remark;
    private NonScrollGridView bay_photo_gridView;
    private PhotoAdapter photoAdapter;
    private Button btn_commit;
    private Button btn_delete;
    private NewBayInfoPresenter presenter;
    private ImageView iv_next_down_ic;
    private ImageView iv_next_down_ic1;

    /**
     * True when editing an existing record. This shows the delete button, locks the type and
     * patrol-result rows, and keeps the map menu visible.
     */
    @Autowired
    boolean isModify;

    @Autowired
    String type;
    @Autowired
    String terminalType;
    @Autowired
    String bayCode;
    @Autowired
    int taskId;
    @Autowired
    String substationCode;
    @Autowired
    boolean trouble;

    private OptionsPickerView bayTypeOptions;
    private OptionsPickerView patrolResultOptions;
    private String tempFilePath;
    private SelectPicPopupWindow picPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before anything reads type, bayCode, taskId or the other autowired
        // fields.
        ARouter.getInstance().inject(this);
        // Restores the camera target path so a photo result that arrives after the activity is
        // recreated can still be found.
        if (savedInstanceState != null) {
            tempFilePath = savedInstanceState.getString("tempFilePath");
        }
        // Registered before presenter.init, so the subscriber methods below are already active
        // when loading starts.
        EventBus.getDefault().register(this);
        setContentView("间隔信息", R.layout.activity_new_bay_info, "地图");
        presenter = new NewBayInfoPresenter(this);
        // Any non-empty type other than BAY is replaced by terminalType. For example, a type "X"
        // with terminalType "FAN" becomes "FAN". An empty type, or BAY, is left unchanged.
        if (!StringUtil.isEmpty(type) && !type.equals(BusinessConstant.BayType.BAY.toString())) {
            type = terminalType;
        }
        presenter.init(bayCode,type);
        picPopupWindow = new SelectPicPopupWindow(this,this,false);
        initView();
        initIsModify();
        // The map menu is hidden when type is empty or when the screen is not in edit mode.
        isShowMenu();
    }

    private void isShowMenu() {
        if (StringUtil.isEmpty(type)) {
            hideMenu();
        }
        if (!isModify) {
            hideMenu();
        }
    }

    @Override
    public void menuClick() {
        super.menuClick();
        // Stores map parameters in the "user" preferences before opening MapActivity. mapActivity
        // is set to "3", and bayCode is written under both the bayCode and the terminalCode keys.
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        AppUtils.UpdateSharedPreferences(sharedPreferences, "mapActivity", "3");
        AppUtils.UpdateSharedPreferences(sharedPreferences, "bayCode", bayCode);
        AppUtils.UpdateSharedPreferences(sharedPreferences, "terminalCode", bayCode);
        startActivity(new Intent(this, MapActivity.class));
    }

    @Override
    public void initView() {
        //间隔类型
        lay_bay_type = (ConstraintLayout) findViewById(R.id.lay_bay_type);
        //风机专供巡视结果
        lay_fan_patrol_result = (ConstraintLayout) findViewById(R.id.lay_fan_patrol_result);
        //风机界面
        lay_fan_content = (ConstraintLayout) findViewById(R.id.lay_fan_content);

        tv_bay_type = (TextView) findViewById(R.id.tv_bay_type);

        tv_fan_patrol_result = (TextView) findViewById(R.id.tv_fan_patrol_result);

        et_bay_short_name = (EditText) findViewById(R.id.et_bay_short_name);

        et_bay_fan_size = (EditText) findViewById(R.id.et_bay_fan_size);

        et_bay_wall = (EditText) findViewById(R.id.et_bay_wall);

        et_bay_voltage = (EditText) findViewById(R.id.et_bay_voltage);

        et_bay_remark = (EditText) findViewById(R.id.et_bay_remark);

        bay_photo_gridView = (NonScrollGridView) findViewById(R.id.bay_photo_gridView);
        // The adapter is built on the presenter's photo list. Every later change through
        // presenter.addPhoto or deleterPhoto is followed by notifyDataSetChanged to redraw the
        // grid.
        photoAdapter = new PhotoAdapter(this, null, presenter.getPhotoList(), this);
        bay_photo_gridView.setAdapter(photoAdapter);

        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);

        iv_next_down_ic = (ImageView) findViewById(R.id.iv_next_down_ic);
        iv_next_down_ic1 = (ImageView) findViewById(R.id.iv_next_down_ic1);

        // The pickers are built only after the views are found, because their setup writes into
        // tv_bay_type and tv_fan_patrol_result.
        initBayTypeOptionsPicker();
        initPatrolResultOptionsPicker();
    }

    /**
     * In edit mode the click listeners on both picker rows are removed and their arrows hidden, so
     * type and result cannot change. For a new record both rows open their pickers.
     */
    private void initIsModify() {
        if (isModify) {
            btn_delete.setVisibility(View.VISIBLE);
            lay_bay_type.setOnClickListener(null);
            lay_fan_patrol_result.setOnClickListener(null);
            iv_next_down_ic.setVisibility(View.GONE);
            iv_next_down_ic1.setVisibility(View.GONE);
        } else {
            btn_delete.setVisibility(View.GONE);
            lay_bay_type.setOnClickListener(this);
            lay_fan_patrol_result.setOnClickListener(this);
            iv_next_down_ic.setVisibility(View.VISIBLE);
            iv_next_down_ic1.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化间隔选项
     */
    private void initBayTypeOptionsPicker() {
        // When the user picks position options1, its typeValue becomes the label and its type code
        // replaces type. initBayTypeView then shows or hides the fan section.
        bayTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                LogUtils.d(getTAG(),"onOptionsSelect=" + presenter.getTypeOptionList().get(options1));

                tv_bay_type.setText(presenter.getTypeOptionList().get(options1).typeValue);
                type = presenter.getTypeOptionList().get(options1).type;
                initBayTypeView(type);
            }
        }).build();
        bayTypeOptions.setPicker(presenter.getTypeOptionList());
        // An empty type defaults to BAY. The picker and the label are still set to index 0
        // whatever type is, and get(0) needs a non-empty option list.
        if (StringUtil.isEmpty(type)) {
            type = BusinessConstant.BayType.BAY.toString();
        }
        bayTypeOptions.setSelectOptions(0);
        tv_bay_type.setText(presenter.getTypeOptionList().get(0).typeValue);

    }

    /**
     * 初始化巡视结果选项
     */
    private void initPatrolResultOptionsPicker() {
        patrolResultOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv_fan_patrol_result.setText(presenter.getReulstOptionList().get(options1));
            }
        }).build();
        // The result options are plain strings, and index 0 is the default shown until a detail
        // event or the user changes it.
        patrolResultOptions.setPicker(presenter.getReulstOptionList());
        patrolResultOptions.setSelectOptions(0);
        tv_fan_patrol_result.setText(presenter.getReulstOptionList().get(0));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_bay_type:
                bayTypeOptions.show();
                break;
            case R.id.lay_fan_patrol_result:
                patrolResultOptions.show();
                break;
            case R.id.btn_commit:
                // The trimmed short name is required. If it is empty, a toast is shown and nothing
                // is submitted.
                String name = et_bay_short_name.getText().toString().trim();
                if(StringUtil.isEmpty(name)){
                    ToastHelper.ShowTextShort(this,"简称不能为空！");
                    return;
                }

                // Uses the current type, which the picker may have changed, together with the
                // remark, an empty string and taskId. isModify is passed to the presenter
                // alongside it.
                AddBay bay = new AddBay(bayCode, substationCode, type, name,
                        et_bay_remark.getText().toString(),
                        "", taskId);
                presenter.submitBay(bay, isModify);
                break;
            case R.id.btn_delete:
                //删除间隔
                ToastHelper.showdialog(this, "确定要删除此间隔/风机吗?", "间隔删除", R.drawable.dialog_tips,
                        null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteBay(bayCode);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.takePhotoBtn:
                picPopupWindow.dismiss();
                String path = AppConfig.Picture_path;
                // A random UUID name gives each capture its own file. The path is kept in
                // tempFilePath before the camera starts, so onActivityResult can add it.
                String fileName = UUID.randomUUID() + ".jpg";
                File file = new File(path, fileName);
                tempFilePath = file.getAbsolutePath();
                // Request code 98 means camera and 99 means gallery. onActivityResult branches on
                // these same values.
                CommonUtil.takePicture(file, this, 98);
                break;
            case R.id.pickPhotoBtn:
                picPopupWindow.dismiss();
                CommonUtil.selectPicture(this, 99);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化风机详情
     */
    @Subscribe
    public void initTerminalFANDetailEvent(InitTerminalFANDetailEvent event) {
        // Fan detail loaded. It sets the type view, picks the patrol result from the trouble flag,
        // and copies the text fields, mapping null or empty to "". The size, thickness and power
        // fields are filled only when detailData is non-null.
        if (event.isSuccess) {
            initBayTypeView(event.terminalDetail.terminalType);
            initResultView();
            et_bay_short_name.setText(StringUtil.isEmpty(event.terminalDetail.name) ? "" : event.terminalDetail.name);
            et_bay_remark.setText(StringUtil.isEmpty(event.terminalDetail.remark) ? "" : event.terminalDetail.remark);
            if (event.terminalDetail.detailData != null) {
                et_bay_fan_size.setText(StringUtil.isEmpty(event.terminalDetail.detailData.size) ? "" : event.terminalDetail.detailData.size);
                et_bay_wall.setText(StringUtil.isEmpty(event.terminalDetail.detailData.thickness) ? "" : event.terminalDetail.detailData.thickness);
                et_bay_voltage.setText(StringUtil.isEmpty(event.terminalDetail.detailData.workingPower) ? "" : event.terminalDetail.detailData.workingPower);
            }
            setPhoto(event.terminalDetail.picsUrl);
        } else {
            ToastHelper.ShowTextShort(this, event.errMsg);
        }

    }

    /**
     * 初始化间隔型详情
     */
    @Subscribe
    public void InitBayDetailEvent(InitBayDetailEvent event) {
        // Bay detail loaded. The fan section is hidden explicitly after initBayTypeView, whatever
        // type came back.
        if (event.isSuccess) {
            initBayTypeView(event.bayDetail.type);
            et_bay_short_name.setText(StringUtil.isEmpty(event.bayDetail.name) ? "" : event.bayDetail.name);
            et_bay_remark.setText(StringUtil.isEmpty(event.bayDetail.remark) ? "" : event.bayDetail.remark);
            setPhoto(event.bayDetail.picsUrl);
            lay_fan_content.setVisibility(View.GONE);
        } else {
            ToastHelper.ShowTextShort(this, event.errMsg);
        }

    }


    /**
     * Searches the option list for an entry whose type equals blayType, then selects it in the
     * picker, sets its label, and shows the fan section only for FAN. blayType must be non-null,
     * because equals is called on it. If nothing matches, no view changes.
     */
    private void initBayTypeView(String blayType) {
        for (int i = 0; i < presenter.getTypeOptionList().size(); i++) {
            BayTypeItem item = presenter.getTypeOptionList().get(i);
            if (blayType.equals(item.type)) {
                bayTypeOptions.setSelectOptions(i);
                tv_bay_type.setText(item.typeValue);
                if (blayType.equals(BusinessConstant.BayType.FAN.toString())) {
                    lay_fan_content.setVisibility(View.VISIBLE);
                } else {
                    lay_fan_content.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initResultView() {
        // A true trouble flag selects result index 1, otherwise index 0. The result list therefore
        // needs at least two entries when trouble is true.
        if (trouble) {
            patrolResultOptions.setSelectOptions(1);
            tv_fan_patrol_result.setText(presenter.getReulstOptionList().get(1));
        } else {
            patrolResultOptions.setSelectOptions(0);
            tv_fan_patrol_result.setText(presenter.getReulstOptionList().get(0));

        }
    }

    /**
     * 编辑间隔
     */
    @Subscribe
    public void EditBayEvent(EditBayEvent messageEvent) {
        // Only a successful edit closes the screen. On failure the form stays open with its data.
        if (messageEvent.isSuccess) {
            finish();
        }
    }


    private void setPhoto(String pathName) {
        if (StringUtil.isEmpty(pathName)) {
            return;
        }

        // picsUrl is a comma-separated list. For example, "a.jpg,b.jpg" adds two photos. Existing
        // entries are not cleared first, so each event appends to the list.
        String[] names = pathName.split(",");
        if (names != null && names.length > 0) {
            for (String name : names) {
                presenter.addPhoto(name);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void photoClick(String path) {

        ImageShowFragment showFragment = new ImageShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        showFragment.setArguments(bundle);
        showFragment.show(getFragmentManager(), getTAG());
    }

    @Override
    public void addPhoto(String path) {
        // The path argument is not used here. The chooser popup is shown at the bottom centre of
        // consLay_content with a 100 px vertical offset.
        picPopupWindow.showAtLocation((View) findViewById(R.id.consLay_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
    }

    @Override
    public void delPhoto(int poistion, String path) {
        // Removes the photo by its position in the presenter's list, not by its path.
        presenter.deleterPhoto(poistion);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. After a cancel, tempFilePath keeps whatever it held.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 99) {
                if (data != null) {
                    // For the gallery, tempFilePath is replaced by the real file path resolved
                    // from the returned Uri. If data is null, the previous value remains.
                    tempFilePath = FilesPathUtil.getRealFilePathFromUriImgs(this, data.getData());
                }
            } else if (requestCode == 98) {
                // Broadcasts a media scan for the captured file so it becomes visible to gallery
                // apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(tempFilePath));
                intent.setData(uri);
                sendBroadcast(intent);
            }
            // Clearing tempFilePath after adding stops a later result from adding the same file
            // again.
            if (!StringUtil.isEmpty(tempFilePath)) {
                presenter.addPhoto(tempFilePath);
                photoAdapter.notifyDataSetChanged();
                tempFilePath = null;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera path across recreation, so it can be restored in onCreate.
        outState.putString("tempFilePath", tempFilePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister is only called for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public TerminalDatailFANData getFANMoreData() {
        // Builds the fan extras from bayCode and the raw text of the size, wall and voltage
        // fields. Unlike the short name, these are not trimmed.
        return new TerminalDatailFANData(bayCode, et_bay_fan_size.getText().toString(),
                et_bay_wall.getText().toString(),
                et_bay_voltage.getText().toString());
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public String getRemark() {
        return et_bay_remark.getText().toString();
    }

    @Override
    public String getPatrolResult() {
        // Returns the displayed label text of the chosen result, not its index.
        return tv_fan_patrol_result.getText().toString();
    }

    @Override
    public int getTaskId() {
        return taskId;
    }
}

/*
 * Records one inspection of a terminal: the user picks a result, writes a remark, attaches photos
 * and submits. The injected extras terminalCode, taskId, terminalType and trouble set the terminal
 * label, the preset result and what is sent with the record. Photos come from the gallery (request
 * 99) or the camera (request 98) through a popup. tempFilePath carries the chosen path across that
 * round trip, survives recreation, and is then handed to the presenter's photo list. Submitting
 * builds a PatrolTerminalRecordUpload, and the presenter calls commitSuccess to close the screen;
 * the menu opens this terminal's record history.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.mvp.adapter.PhotoAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.commonInterface.PartnerContractPhotoClickListener;
import com.elrelix.ywmiss.os.mvp.contract.PatrolBayTerminalContract;
import com.elrelix.ywmiss.os.mvp.entities.PatrolTerminalRecordUpload;
import com.elrelix.ywmiss.os.mvp.fragment.ImageShowFragment;
import com.elrelix.ywmiss.os.mvp.presenter.PatrolBayTerminalPresenter;
import com.elrelix.ywmiss.os.mvp.utils.TerminalTypeUtil;
import com.elrelix.ywmiss.os.net.utils.FilesPathUtil;
import com.elrelix.ywmiss.os.widget.NonScrollGridView;
import com.elrelix.ywmiss.os.widget.SelectPicPopupWindow;

import java.io.File;
import java.util.UUID;

@Route(path = "/main/PatrolBayTerminal")
public class PatrolBayTerminalActivity extends BaseMvpActivity implements PatrolBayTerminalContract.View, View.OnClickListener, PartnerContractPhotoClickListener {
    private TextView tv_terminal_name;
    private TextView tv_patrol_result;
    private TextView et_remark;
    private ConstraintLayout lay_patrol_result;

    private NonScrollGridView patrol_photo_gridView;
    private Button btn_commit_record;


    private SelectPicPopupWindow picPopupWindow;
    private PhotoAdapter photoAdapter;
    private OptionsPickerView patrolResultOptions;

    private PatrolBayTerminalPresenter presenter;


    @Autowired
    String terminalCode;//采集点编码
    /**
     * Task the record belongs to; it is passed to commitPatrolRecord and is 0 when the extra is
     * absent.
     */
    @Autowired
    int taskId;
    @Autowired
    String terminalType;
    /**
     * When true, the result is preset to option index 1 instead of 0, both in the label and in the
     * picker.
     */
    @Autowired
    boolean trouble;

    /**
     * Path of the photo being picked or shot; it is null between picks and is kept in the saved
     * state, so a camera result can reach a recreated activity.
     */
    private String tempFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first so that a result delivered to a recreated activity still finds the
        // pending file path.
        if (savedInstanceState != null) tempFilePath = savedInstanceState.getString("tempFilePath");
        // Must run before initView and the picker setup, which read trouble and terminalType.
        ARouter.getInstance().inject(this);
        setContentView("巡检", R.layout.activity_patrol_bay_terminal,"记录");
        presenter = new PatrolBayTerminalPresenter(this);
        // Presenter init precedes initView, because the photo adapter and the result label read
        // the presenter's lists.
        presenter.init();
        // This activity is passed as the popup's click listener, so the popup's pickPhotoBtn and
        // takePhotoBtn are handled in onClick.
        picPopupWindow = new SelectPicPopupWindow(this, this,false);
        initView();
        initPatrolResultOptionsPicker();
    }

    @Override
    public void initView() {
        tv_terminal_name = findViewById(R.id.tv_terminal_name);
        tv_patrol_result = findViewById(R.id.tv_patrol_result);
        et_remark = findViewById(R.id.et_remark);

        lay_patrol_result = findViewById(R.id.lay_patrol_result);
        lay_patrol_result.setOnClickListener(this);

        patrol_photo_gridView = findViewById(R.id.patrol_photo_gridView);
        // The adapter works over the presenter's photo list; adding and deleting change the
        // presenter's list and then notify this adapter.
        photoAdapter = new PhotoAdapter(this,null, presenter.getPhotoList(), this);
        patrol_photo_gridView.setAdapter(photoAdapter);

        tv_terminal_name.setText(TerminalTypeUtil.getTerminalName(terminalType));

        // Needs at least two result options: index 1 marks a trouble report and 0 is the normal
        // case.
        if(trouble) tv_patrol_result.setText(presenter.getResultOptionList().get(1));
        else tv_patrol_result.setText(presenter.getResultOptionList().get(0));

        btn_commit_record = findViewById(R.id.btn_commit_record);
        btn_commit_record.setOnClickListener(this);
    }

    @Override
    public void menuClick() {
        super.menuClick();
        ARouter.getInstance().build("/main/PatrolTerminalRecordList")
                .withString("terminalCode",terminalCode).navigation();
    }

    /**
     * Builds the result picker over the same option list as the label. Choosing option n writes
     * entry n into tv_patrol_result, and onClick later maps that text to an inspect status.
     */
    private void initPatrolResultOptionsPicker(){
        patrolResultOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_patrol_result.setText(presenter.getResultOptionList().get(options1));
            }
        }).build();
        patrolResultOptions.setPicker(presenter.getResultOptionList());
        // Preselects the same index that initView gave the label, so the picker and the label
        // agree when it opens.
        if(trouble) patrolResultOptions.setSelectOptions(1);
        else patrolResultOptions.setSelectOptions(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Gallery pick; the result returns to onActivityResult with request code 99.
            case R.id.pickPhotoBtn:
                picPopupWindow.dismiss();
                CommonUtil.selectPicture(this,99);
                break;
            case R.id.takePhotoBtn:
                picPopupWindow.dismiss();// 隐藏窗口
                // A random UUID name puts each shot in a new file under AppConfig.Picture_path.
                // The path is stored before the camera starts, because onActivityResult for 98
                // reads tempFilePath, not the returned intent.
                File dir = new File(AppConfig.Picture_path);
                File file = new File(dir, UUID.randomUUID()+".jpg");
                tempFilePath = file.getAbsolutePath();
                CommonUtil.takePicture(file,this,98);
                break;
            case R.id.lay_patrol_result:
                patrolResultOptions.show();
                break;
            case R.id.btn_commit_record:
                // An empty remark is sent as "", the two middle constructor arguments are empty
                // strings, and the label text is turned back into an inspect status by
                // TerminalTypeUtil.
                String remark = et_remark.getText().toString();
                PatrolTerminalRecordUpload upload= new PatrolTerminalRecordUpload(terminalCode,"","",
                        StringUtil.isEmpty(remark) ? "" : remark,TerminalTypeUtil.getInspectStatus(tv_patrol_result.getText().toString()));
                presenter.commitPatrolRecord(upload,taskId,terminalType);
                break;
        }
    }

    @Override
    public void photoClick(String path) {
        ImageShowFragment fragment = new ImageShowFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        fragment.show(getFragmentManager(),getTAG());
    }

    @Override
    public void addPhoto(String path) {
        // Shows the pick/take popup at the bottom of the content layout, offset 100 px upward.
        picPopupWindow.showAtLocation((View) this.findViewById(R.id.consLay_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,100);
    }

    @Override
    public void delPhoto(int position, String path) {
        // Removes the photo by position from the presenter's list, then redraws the grid.
        presenter.deleterPhoto(position);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending photo path across recreation; it is read back at the top of onCreate.
        outState.putString("tempFilePath", tempFilePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot changes nothing and leaves tempFilePath as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 99) {
                // For a gallery pick, the returned content Uri is resolved to a file path that
                // replaces tempFilePath.
                if (data != null) tempFilePath = FilesPathUtil.getRealFilePathFromUriImgs(this, data.getData());
            }else if(requestCode == 98){
                // For a camera shot, the file at tempFilePath is announced to the media scanner so
                // the system picks it up.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(tempFilePath)));
                sendBroadcast(intent);
            }
            // Both sources end here. A non-empty path is added to the presenter's photos, the grid
            // redraws, and tempFilePath is cleared so a later result cannot add the same photo
            // twice.
            if(!StringUtil.isEmpty(tempFilePath)){
                presenter.addPhoto(tempFilePath);
                photoAdapter.notifyDataSetChanged();
                tempFilePath = null;
            }
        }
    }

    @Override
    public void commitSuccess() {
        finish();
    }
}

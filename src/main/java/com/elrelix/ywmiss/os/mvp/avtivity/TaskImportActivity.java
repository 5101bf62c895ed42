/*
 * Lets the user pick a weekly-plan spreadsheet and upload it. A tap on the import area opens the
 * system content picker. onActivityResult turns the returned Uri into a file path through
 * FilesPathUtil and keeps it only when its extension is xls or xlsx. The commit button passes that
 * stored path to the presenter's uploadExcel, and closeView finishes the screen when called
 * through the view contract.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.TaskImportContract;
import com.elrelix.ywmiss.os.mvp.presenter.TaskImportPresenter;
import com.elrelix.ywmiss.os.net.utils.FilesPathUtil;

@Route(path = "/main/TaskImport")
public class TaskImportActivity extends BaseMvpActivity implements TaskImportContract.View, View.OnClickListener {
    private TaskImportPresenter presenter;
    private ConstraintLayout lay_import_task;
    private TextView tv_file_path;
    private ImageView iv_excel_ic;
    private Button btn_commit_status;
    /**
     * This field stays null until a spreadsheet with an accepted extension is picked.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("周计划导入", R.layout.activity_task_import);
        presenter = new TaskImportPresenter(this);
        initView();
    }

    @Override
    public void initView() {
        lay_import_task = findViewById(R.id.lay_import_task);
        lay_import_task.setOnClickListener(this);
        tv_file_path = findViewById(R.id.tv_file_path);
        iv_excel_ic = findViewById(R.id.iv_excel_ic);
        btn_commit_status = findViewById(R.id.btn_commit_status);
        btn_commit_status.setOnClickListener(this);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_import_task:
                Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                String[] mimeTypes = {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
                fileIntent.setType("*/*");
                fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // Request code 98 must match the check in onActivityResult, or the chosen file is
                // never handled.
                startActivityForResult(fileIntent, 98);
                break;
            case R.id.btn_commit_status:
                // Until a valid file is chosen, this branch only shows a prompt and nothing is
                // uploaded.
                if (StringUtil.isEmpty(filePath)) {
                    ToastHelper.ShowTextShort(this, "请选择需要上传的周计划文件");
                } else {
                    presenter.uploadExcel(filePath);
                }
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK, so a cancelled or failed pick is ignored.
        if (resultCode == -1) {
            if (requestCode == 98) {
                if (data != null) {
                    String path = FilesPathUtil.getRealFilePathFromUriFs(this, data.getData());
                    // The suffix is the text after the last dot, so /sdcard/plan.v2.xlsx gives
                    // xlsx. A path with no dot yields the whole path and fails the check below.
                    String suffix = path.split("\\.")[path.split("\\.").length - 1];
                    LogUtils.d(getTAG(), "suffix=" + suffix);
                    // The comparison is case-sensitive, so a file ending in XLSX is rejected.
                    if ("xls".equals(suffix) || "xlsx".equals(suffix)) {
                        filePath = path;
                        tv_file_path.setText(filePath);
                        iv_excel_ic.setVisibility(View.VISIBLE);
                    } else {
                        // A rejected file leaves any earlier chosen path and its displayed text in
                        // place.
                        ToastHelper.ShowTextShort(this, "请上传周计划Excel文件！");
                    }
                }
            }
        }
    }
}

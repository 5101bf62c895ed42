/*
 * Sets the approval items title and the activity_approval_items layout in onCreate, adding no
 * behaviour beyond BaseMvpActivity.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;

/**
 * 所有审批类任务中心
 */

public class ApprovalItemsActivity extends BaseMvpActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("审批项目", R.layout.activity_approval_items);
    }
}

/*
 * Lists AddTaskProject entries, writing each project's name and Number into the projectName and
 * projectNum views through the holder's setText helper.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectProjectAdapter extends BaseQuickAdapter<AddTaskProject, BaseViewHolder> {
    public SelectProjectAdapter(@LayoutRes int layoutResId, @Nullable List<AddTaskProject> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddTaskProject item) {
        // No other views are touched, so the layout must contain both ids.
        helper.setText(R.id.projectName,item.name);
        helper.setText(R.id.projectNum,item.Number);
    }
}

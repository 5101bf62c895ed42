/*
 * Adapts a list of AddTask lists to rows with three label fields: date, person in charge and class
 * members. convert writes only the fixed label prefixes and reads nothing from the bound item, so
 * every row shows the same text.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.AddTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TaskApprovalPeopleAdapter extends BaseQuickAdapter<List<AddTask>,BaseViewHolder> {
    public TaskApprovalPeopleAdapter(int layoutResId, @Nullable List<List<AddTask>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<AddTask> item) {
        // These view ids must exist in the layout passed to the constructor, or the lookups fail
        // when a row is bound.
        TextView task_time_tv = helper.getView(R.id.task_time);
        TextView task_person_tv = helper.getView(R.id.task_person_in_charge);
        TextView task_class_tv = helper.getView(R.id.task_class_members);

        task_time_tv.setText("日期：");
        task_person_tv.setText("负责人：");
        task_class_tv.setText("班成员：");

    }
}

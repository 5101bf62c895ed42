/*
 * Shows one row per planned date of an imported task. Each row holds two nested vertical lists of
 * StatffPersonBean entries: operations users and the user's own staff. Each nested RecyclerView
 * gets its adapter and click listener once, on the first bind of that row view; later binds of a
 * recycled row only hand the new item's lists to the existing adapter. Taps flip the selected flag
 * directly on the beans in the item's lists, so selections live in the data and survive rebinding.
 * The ops list allows at most one selection; the staff list allows any number.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskStaffInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TaskImportDetailsAdapter extends BaseQuickAdapter<TaskStaffInfoBean, BaseViewHolder> {
    private static String TAG = "TaskImportSubstationAdapter";

    /**
     * Used only to build the LinearLayoutManager for each nested list.
     */
    private Context mContext;

    public TaskImportDetailsAdapter(int layoutResId, @Nullable List<TaskStaffInfoBean> data, Context context) {
        super(layoutResId, data);

        mContext = context;
    }

    @Nullable
    @Override
    public TaskStaffInfoBean getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskStaffInfoBean item) {
        TextView tvTime = helper.getView(R.id.tv_planDate);
        tvTime.setText(item.planDate);

        RecyclerView rvOps = helper.getView(R.id.rcy_planOpsUser) ;
        // A non-null adapter means this row view was bound before, so its layout manager and
        // listener are already in place.
        TaskImportOpsAdapter opsAdapter =(TaskImportOpsAdapter) rvOps.getAdapter();
        if(opsAdapter == null) {
            opsAdapter = new  TaskImportOpsAdapter(item.opsUserList);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            rvOps.setLayoutManager(manager);
            rvOps.setAdapter(opsAdapter);

            // The listener works through the adapter passed to it rather than a captured list, so
            // it keeps working after setNewData replaces the data.
            opsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    StatffPersonBean statffPersonBean = (StatffPersonBean)adapter.getItem(position);
                    statffPersonBean.selected = !statffPersonBean.selected;
                    // Single choice: turning one entry on clears all the others, and turning it
                    // off leaves none selected. Example: with A selected, tapping B turns B on and
                    // A off; tapping B again leaves both off.
                    if(statffPersonBean.selected) {
                        for(int i = 0; i < adapter.getItemCount(); i++) {
                            StatffPersonBean o = (StatffPersonBean)adapter.getItem(i);
                            if(o != statffPersonBean)
                                o.selected = false;
                        }
                    }
                    // A full refresh is used because other entries' checkmarks may have changed as
                    // well.
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            opsAdapter.setNewData(item.opsUserList);
        }

        RecyclerView rvMystaff = helper.getView(R.id.rcy_planStaff) ;
        TaskImportStaffAdapter mystaffAdapter =(TaskImportStaffAdapter) rvMystaff.getAdapter();
        if(mystaffAdapter == null) {
            mystaffAdapter = new TaskImportStaffAdapter(item.myStaffList);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            rvMystaff.setLayoutManager(manager);
            rvMystaff.setAdapter(mystaffAdapter);

            mystaffAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    StatffPersonBean statffPersonBean = (StatffPersonBean)adapter.getItem(position);
                    // Multiple choice: each tap flips only the tapped entry, so any number of
                    // staff can be selected at once.
                    statffPersonBean.selected = !statffPersonBean.selected;
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            mystaffAdapter.setNewData(item.myStaffList);
        }

    }

    /**
     * Inner and non-static, so each instance holds a reference to the enclosing adapter; it shares
     * the item layout with TaskImportOpsAdapter.
     */
    public class TaskImportStaffAdapter extends BaseQuickAdapter<StatffPersonBean, BaseViewHolder> {

        public TaskImportStaffAdapter(@Nullable List<StatffPersonBean> data) {
            super(R.layout.item_task_import_staff, data);
        }

        @Nullable
        @Override
        public StatffPersonBean getItem(int position) {
            return super.getItem(position);
        }

        @Override
        protected void convert(BaseViewHolder helper, StatffPersonBean item) {
            TextView tvStaff= helper.getView(R.id.tv_staff_name);
            tvStaff.setText(item.name);

            ImageView imageView= helper.getView(R.id.iv_checkview);
            // The check image shows the bean's selection through the view's selected state.
            imageView.setSelected(item.selected);

            TextView tvPhone= helper.getView(R.id.tv_staff_phone);
            tvPhone.setText(item.phone);
        }
    }

    /**
     * Binds rows the same way as TaskImportStaffAdapter; only the listener attached in convert
     * differs, and that listener gives this list single selection.
     */
    public class TaskImportOpsAdapter extends BaseQuickAdapter<StatffPersonBean, BaseViewHolder> {

        public TaskImportOpsAdapter(@Nullable List<StatffPersonBean> data) {
            super(R.layout.item_task_import_staff, data);
        }

        @Nullable
        @Override
        public StatffPersonBean getItem(int position) {
            return super.getItem(position);
        }

        @Override
        protected void convert(BaseViewHolder helper, StatffPersonBean item) {
            TextView tvStaff= helper.getView(R.id.tv_staff_name);
            tvStaff.setText(item.name);

            ImageView imageView= helper.getView(R.id.iv_checkview);
            imageView.setSelected(item.selected);

            TextView tvPhone= helper.getView(R.id.tv_staff_phone);
            tvPhone.setText(item.phone);
        }
    }

}

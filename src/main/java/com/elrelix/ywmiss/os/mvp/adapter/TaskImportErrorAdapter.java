/*
 * Lists import error records, showing each TaskImportErrorBean's index and error message in two
 * text fields of the row layout given at construction.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.TaskImportErrorBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TaskImportErrorAdapter  extends BaseQuickAdapter<TaskImportErrorBean, BaseViewHolder> {
    private static String TAG = "TaskImportSubstationAdapter";
    public TaskImportErrorAdapter(int layoutResId, @Nullable List<TaskImportErrorBean> data) {
        super(layoutResId, data);
    }

    /**
     * Overridden only to return the bean type; the lookup itself is the base class's.
     */
    @Nullable
    @Override
    public TaskImportErrorBean getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TaskImportErrorBean item) {
        TextView idxTV = helper.getView(R.id.tv_msg_index);
        idxTV.setText(item.index);

        TextView msgTV = helper.getView(R.id.tv_msg);
        msgTV.setText(item.errMsg);
    }

}

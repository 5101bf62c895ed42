/*
 * Lists substations for a task import, showing each name with a check image that mirrors the
 * TaskStationInfoBean's selected flag. getSelectItem scans the data for the first bean marked
 * selected. This adapter only reads the flag; it is set elsewhere.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.TaskStationInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TaskImportSubstationAdapter extends BaseQuickAdapter<TaskStationInfoBean, BaseViewHolder> {
    private static String TAG = "TaskImportSubstationAdapter";
    public TaskImportSubstationAdapter(int layoutResId, @Nullable List<TaskStationInfoBean> data) {
        super(layoutResId, data);
    }

    @Nullable
    @Override
    public TaskStationInfoBean getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TaskStationInfoBean item) {
        // Logs every bean through its toString as it is bound.
        LogUtils.d(TAG, "TaskStationInfoBean="+item.toString());
        TextView textView = helper.getView(R.id.tv_substation_name);
        textView.setText(item.name);
        ImageView imageView= helper.getView(R.id.iv_checkview);
        imageView.setSelected(item.selected);

    }

    /**
     * Returns the first selected bean in list order, or null when the list is empty or nothing is
     * selected. If several beans are flagged, the later ones are ignored.
     */
    public TaskStationInfoBean getSelectItem() {
        for(int i=0; i < getItemCount(); i++){
            TaskStationInfoBean item = getItem(i);
            if(item.selected) {
                return getItem(i);
            }
        }

        return null;
    }

}

/*
 * Shows task counts with one row per item, where the row's position, not the item, picks its icon
 * and title. Positions 0 to 3 each get a fixed drawable and title string. Every row shows the
 * item's four counts and their sum.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.itemMineMessageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewMineMessageAdapter extends BaseQuickAdapter<itemMineMessageBean, BaseViewHolder> {
    public NewMineMessageAdapter(int layoutResId, @Nullable List<itemMineMessageBean> data) {
        super(layoutResId, data);

    }

    @Nullable
    @Override
    public itemMineMessageBean getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, itemMineMessageBean item) {
        // Logs the adapter position each time a row is bound.
        Log.i("wdydel", helper.getAdapterPosition() + "走");
        ImageView imageView = (ImageView) helper.getView(R.id.image_mine);
        TextView title = (TextView) helper.getView(R.id.title);
        TextView sumNumber = (TextView) helper.getView(R.id.sum_number);
        TextView new_task_num = (TextView) helper.getView(R.id.new_task_num);
        TextView doing_task_num = (TextView) helper.getView(R.id.doing_task_num);
        TextView accepted_task_num = (TextView) helper.getView(R.id.accepted_task_num);
        TextView complete_task_num = (TextView) helper.getView(R.id.complete_task_num);
        // A position past 3 matches no branch, so its view keeps whatever icon and title it
        // already had.
        if (helper.getAdapterPosition() == 0) {
            imageView.setBackgroundResource(R.drawable.normal);
            title.setText("运维");
        } else if (helper.getAdapterPosition() == 1) {
            imageView.setBackgroundResource(R.drawable.inspect);
            title.setText("巡检");
        } else if ((helper.getAdapterPosition() == 2)) {
            imageView.setBackgroundResource(R.drawable.install);
            title.setText("安装");
        } else if ((helper.getAdapterPosition() == 3)) {
            imageView.setBackgroundResource(R.drawable.all_sum);
            title.setText("合计");
        }
        // The empty-string prefix turns each numeric count into text for setText.
        new_task_num.setText("" + item.getOrigin());
        doing_task_num.setText("" + item.getProcessing());
        accepted_task_num.setText("" + item.getWaitAudit());
        complete_task_num.setText("" + item.getAudited());
        // The total is computed here from the four counts rather than read from the item; for
        // example, counts 2, 1, 0 and 3 show 6.
        sumNumber.setText("" + (item.getOrigin() + item.getProcessing() + item.getWaitAudit() + item.getAudited()));
    }
}

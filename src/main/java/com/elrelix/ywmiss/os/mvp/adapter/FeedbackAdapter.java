/*
 * Lists feedback threads, each with a 1-based number and title, the creation time, and an unread
 * badge shown only when the unread count is non-zero.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.FeedListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter<FeedListBean, BaseViewHolder> {

    public FeedbackAdapter(int layoutResId, @Nullable List<FeedListBean> data) {
        super(layoutResId, data);
    }

    @Override
    @Nullable
    public FeedListBean getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedListBean item) {
        TextView questionTv = helper.getView(R.id.text_question);
        TextView notReadTv = helper.getView(R.id.num_not_read);
        TextView timeTv = helper.getView(R.id.text_time);

        // The count is written before visibility is decided, so a zero count still sets the text 0
        // but the badge is hidden.
        notReadTv.setText("" + item.noReadCount + "");
        if (item.noReadCount != 0) {
            notReadTv.setVisibility(View.VISIBLE);
        } else {
            notReadTv.setVisibility(View.GONE);
        }
         // Numbering adds 1 to the holder position, so position 0 shows as 1 followed by the
         // separator and the title.
         questionTv.setText(helper.getPosition()+1+"、"+item.title);
        timeTv.setText(item.createdTime);

    }

}

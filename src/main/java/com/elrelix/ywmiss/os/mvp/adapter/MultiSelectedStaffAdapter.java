/*
 * Lists staff people grouped by first letter. A letter header appears only on the first row of
 * each group, alongside the person's name and a check mark driven by the item's selected flag.
 * Grouping compares a row's first-letter character code with the index of the first row whose
 * upper-cased letters start with that code. The data must therefore be sorted by letters for every
 * row of a group to sit under its header.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MultiSelectedStaffAdapter extends BaseQuickAdapter<StatffPersonBean, BaseViewHolder> {
    private static String TAG="MultiSelectedStaffAdapter";
    public MultiSelectedStaffAdapter(int layoutResId, @Nullable List<StatffPersonBean> data) {
        super(layoutResId, data);
    }

    @Nullable
    @Override
    public StatffPersonBean getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatffPersonBean item) {
        TextView titleView = (TextView) helper.getView(R.id.tv_header);
        ImageView checkView = (ImageView) helper.getView(R.id.iv_checkview);
        TextView staffNameView = (TextView) helper.getView(R.id.tv_staff_name);

        String letter = item.letters;
        // Rows with no letters never show a header and skip the section lookup, which reads
        // charAt(0) of the letters.
        if (StringUtil.isEmpty(letter)) {
            titleView.setVisibility(View.GONE);
        } else {

            int position = helper.getLayoutPosition();
            LogUtils.d(TAG,"position===="+position);
            int section = getSectionForPosition(position);
            LogUtils.d(TAG,"section===="+section);

            // Example: for rows with letters A, A, B, row 1 has section 65 but
            // getPositionForSection(65) returns 0, so its header is hidden, while rows 0 and 2
            // show theirs.
            if (position == getPositionForSection(section)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(mData.get(position).letters);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        checkView.setSelected(item.selected);
        staffNameView.setText(item.name);
    }

    /**
     * 获取in在ASCLL表中的位置
     *
     * @param position
     * @return
     */
    public int getSectionForPosition(int position) {
        // Returns the character code of the first letter as stored, without upper-casing; for
        // example, 'B' gives 66.
        return mData.get(position).letters.charAt(0);
    }

    /**
     * Scans from the top and returns the first index whose upper-cased first letter equals
     * section, skipping rows with empty letters, or -1 if none matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).letters;
            if (StringUtil.isEmpty(sortStr)) {
                continue;
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


}

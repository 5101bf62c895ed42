/*
 * Lists chosen partner staff by name, each with a delete icon. When a presenter is supplied,
 * tapping the icon asks it to delete the row at the tapped adapter position; without one, the icon
 * is hidden. nodify swaps the contents of the data list in place.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.presenter.NewPartnerPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewPartnerAdapter extends BaseQuickAdapter<StatffPersonBean, BaseViewHolder> {
    private static String TAG="MultiSelectedStaffAdapter";
    /**
     * Set only by the three-argument constructor and null otherwise, which hides the delete icons.
     */
    private NewPartnerPresenter partnerPresenter = null;
    public NewPartnerAdapter(int layoutResId, @Nullable List<StatffPersonBean> data) {
        super(layoutResId, data);
    }

    public NewPartnerAdapter(int layoutResId, @Nullable List<StatffPersonBean> data, NewPartnerPresenter partnerPresenter) {
        super(layoutResId, data);
        this.partnerPresenter= partnerPresenter;
    }


    @Nullable
    @Override
    public StatffPersonBean getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convert(final BaseViewHolder helper, StatffPersonBean item) {

        TextView staffNameView = (TextView) helper.getView(R.id.tv_staff_name);
        ImageView delete_item = (ImageView) helper.getView(R.id.delete_item);
        staffNameView.setText(item.name);
        // This only hides the icon; when a presenter is present, the icon keeps the visibility the
        // layout gives it.
        if(partnerPresenter==null){
            delete_item.setVisibility(View.GONE);
        }
        delete_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not bind time, so it reflects rows that moved
                // since binding.
                partnerPresenter.delete_item(helper.getAdapterPosition());
            }
        });
    }

/**
 * Clears and refills the list returned by getData() without requesting a redraw, so the caller has
 * to notify the adapter afterwards for the list to update.
 */
public  void nodify(List<StatffPersonBean> list){
    getData().clear();
    getData().addAll(list);
}

}

/*
 * Binds each SelectApprovalBean to an icon and a label. The bean's drawable is loaded into the
 * image view through Glide, and its name is written to the text view.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.SelectApprovalBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectApprovalProAdapter extends BaseQuickAdapter<SelectApprovalBean, BaseViewHolder>{
    private Context context;
    public SelectApprovalProAdapter(Context context,@LayoutRes int layoutResId, @Nullable List<SelectApprovalBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectApprovalBean item) {
        ImageView imageView = helper.getView(R.id.select_image);
        TextView selectName = helper.getView(R.id.select_tv);

        // Logs the name under tag "wdyapp" on every bind, so scrolling logs again for each rebound
        // row.
        Log.i("wdyapp",item.getName());
        Glide.with(context).load(item.getDrawable()).into(imageView);
        selectName.setText(item.getName());
    }
}

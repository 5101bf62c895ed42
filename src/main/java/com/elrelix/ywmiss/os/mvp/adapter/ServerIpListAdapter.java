/*
 * Lists plain strings, one per row, each written into the row's text view with id user_phone.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ServerIpListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ServerIpListAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView serverIp = helper.getView(R.id.user_phone);
        // The string is shown exactly as given, with no formatting.
        serverIp.setText(item);
    }
}

/*
 * Lists previously used login accounts by phone number, each with a delete icon. Tapping the icon
 * passes that row's User to the LoginContract.DeleterListener. The adapter changes no data itself,
 * so removing the entry is up to the listener.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.contract.LoginContract;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserHistoryListAdapter extends BaseQuickAdapter<User,BaseViewHolder> {

    /**
     * May be null; delete taps are then ignored.
     */
    private LoginContract.DeleterListener listener;

    public UserHistoryListAdapter(int layoutResId, @Nullable List<User> data,LoginContract.DeleterListener listener) {
        super(layoutResId,data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final User item) {
        TextView user_phone_tv = helper.getView(R.id.user_phone);
        ImageView btn_delete_user = helper.getView(R.id.btn_delete_user);

        user_phone_tv.setText(item.phone);

        btn_delete_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The bound User is captured, so the listener gets the object this row shows
                    // rather than a position.
                    listener.deleteUser(item);
                }
            }
        });
    }
}

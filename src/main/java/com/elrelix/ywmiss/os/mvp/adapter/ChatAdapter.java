/*
 * Renders a conversation in which every row layout holds both a left and a right message bubble.
 * Binding shows exactly one of them according to who sent the message. The other bubble is set to
 * GONE so it takes no space in the row.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.ChatListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChatAdapter extends BaseQuickAdapter<ChatListBean, BaseViewHolder> {

    private clickSendOut clickSendOut;
    private Context context;

    /**
     * Keeps the send callback; the two-argument constructor leaves it null.
     */
    public ChatAdapter(int layoutResId, @Nullable List<ChatListBean> data, clickSendOut clickSendOuta) {
        super(layoutResId, data);
        this.clickSendOut = clickSendOuta;
    }


    public ChatAdapter(int layoutResId, @Nullable List<ChatListBean> data) {
        super(layoutResId, data);
    }

    @Override
    @Nullable
    public ChatListBean getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatListBean item) {
        RelativeLayout right_people = helper.getView(R.id.right_people);
        RelativeLayout left_people = helper.getView(R.id.left_people);


        TextView other_edit = helper.getView(R.id.text_other);
        ImageButton undone_other = helper.getView(R.id.send_fail_other);

        TextView mine_edit = helper.getView(R.id.mine_text);
        ImageButton undone_mine = helper.getView(R.id.send_fail_mine);
        Log.i("wduself", "" + item.description);

        if (item.isSelf == 0) {
            right_people.setVisibility(View.GONE);
            left_people.setVisibility(View.VISIBLE);
            other_edit.setText(item.description);

        } else {
            right_people.setVisibility(View.VISIBLE);
            left_people.setVisibility(View.GONE);
            mine_edit.setText(item.description);
        }

    }

    /**
     * Callback that receives the index of the message whose send action was clicked.
     */
    public interface clickSendOut {
        void click_send(int index);
    }

}

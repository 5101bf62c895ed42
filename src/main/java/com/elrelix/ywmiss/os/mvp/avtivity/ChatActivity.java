/*
 * Shows one chat thread, chosen by the injected id, as a vertical list and lets the user post new
 * messages to it. Loading and sending are handed to FeedChatListPresenter, and the results arrive
 * here as ChatListEvent and ChatMessageEvent through EventBus. For that reason the activity
 * registers with EventBus in onCreate and unregisters in onDestroy. A successful send reloads the
 * whole thread instead of appending the message locally.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.ChatAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.FeedChatListContract;
import com.elrelix.ywmiss.os.mvp.entities.ChatListBean;
import com.elrelix.ywmiss.os.mvp.entities.SubminMessBean;
import com.elrelix.ywmiss.os.mvp.event.ChatListEvent;
import com.elrelix.ywmiss.os.mvp.event.ChatMessageEvent;
import com.elrelix.ywmiss.os.mvp.presenter.FeedChatListPresenter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/ChatActivity")
public class ChatActivity extends BaseMvpActivity implements FeedChatListContract.View, View.OnClickListener {
    @Autowired
    String title;
    @Autowired
    int id;
    private RecyclerView chat_list;
    private EditText edit_input;
    private ImageButton send_out;
    private List<ChatListBean> chatListBeans;
    private LinearLayoutManager layoutManager;
    private ChatAdapter chatAdapter;
    private FeedChatListPresenter chatListPresenter;
    private SubminMessBean subminMessBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before setContentView and initView, because the first reads title
        // and the second loads the thread by id.
        ARouter.getInstance().inject(this);
        setContentView(title, R.layout.activity_chat);
        chatListPresenter = new FeedChatListPresenter(this);
        // Registration happens before initView starts the first load, so the ChatListEvent that
        // answers that load has a subscriber.
        EventBus.getDefault().register(this);
        initView();
    }

    public void initView() {
        chat_list = (RecyclerView) findViewById(R.id.chat_list);
        edit_input = (EditText) findViewById(R.id.edit_message);
        send_out = (ImageButton) findViewById(R.id.send_out);
        chatListBeans = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chat_list.setLayoutManager(layoutManager);
        // The adapter is given the same list object as chatListBeans, so the clear and addAll
        // calls below change what it shows; assigning a new list to the field would leave the
        // adapter on the old one.
        chatAdapter = new ChatAdapter(R.layout.item_chat_list_layout, chatListBeans);
        chat_list.setAdapter(chatAdapter);
        chatListPresenter.ChatList(id);
        send_out.setOnClickListener(this);
    }

    @Subscribe
    public void returnFeedResult(ChatListEvent event) {
        // A failed load only shows the event message and leaves the current rows untouched.
        if (!event.isSussess) {
            ToastHelper.ShowTextShort(this, event.msg);
        } else {
            Log.i("wdykd", new Gson().toJson(chatListPresenter.getChatList()));
            // The local list is replaced wholesale with the presenter's current list instead of
            // being merged.
            chatListBeans.clear();
            chatListBeans.addAll(chatListPresenter.getChatList());
            // The adapter is notified and the list scrolled only for a non-empty result; with 5
            // messages it scrolls to position 4, the last row.
            if (chatListBeans.size() > 0) {
                chatAdapter.notifyDataSetChanged();
                chat_list.scrollToPosition(chatListBeans.size() - 1);
            }
        }
    }

    @Subscribe
    public void sendResult(ChatMessageEvent event) {
        if (!event.isSussess) {
            ToastHelper.ShowTextShort(this, event.msg);
        } else {
            // After a successful send, the whole thread is fetched again with the same id, and the
            // list is redrawn through returnFeedResult.
            chatListPresenter.ChatList(id);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checking registration first means unregister is only called for an instance that is
        // actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed before the check, so input of only spaces counts as empty and shows
        // a toast instead of being sent.
        if (edit_input.getText().toString().trim().equals("")) {
            ToastHelper.ShowTextShort(this, "不能发送空数据！");
        } else {
            // The trimmed text is sent with the thread id, and the field is cleared straight away,
            // before any result arrives.
            chatListPresenter.subminChatMess(new SubminMessBean(id, edit_input.getText().toString().trim()));
            edit_input.setText("");
        }


    }
}

/*
 * Handles one feedback conversation: getChatList loads its messages into a list held by the model,
 * and subminChat sends a new message. Both requests run on the IO scheduler with callbacks on the
 * main thread and report on the default EventBus, with ChatListEvent for loading and
 * ChatMessageEvent for sending. A sent message is not added to the loaded list, which changes only
 * when getChatList runs again.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.util.Log;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.FeedChatListContract;
import com.elrelix.ywmiss.os.mvp.entities.ChatListBean;
import com.elrelix.ywmiss.os.mvp.entities.SubminMessBean;
import com.elrelix.ywmiss.os.mvp.event.ChatListEvent;
import com.elrelix.ywmiss.os.mvp.event.ChatMessageEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedChatListModel implements FeedChatListContract.Model{

    /**
     * Messages from the last getChatList call; null before the first call.
     */
    private List<ChatListBean> chatListBeanList;


    @Override
    public void getChatList(int id) {
        Log.i("wdycc",id+"");
        // Replaced with an empty list before each request, so a failure leaves no messages from an
        // earlier conversation.
        chatListBeanList = new ArrayList<>();
        CommonApiWrapper.getInstance().getFeedbackChatList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ChatListBean>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("TAG", "====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("wdycc",String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new ChatListEvent(false,e.getMessage()));
                    }

                    @Override
                    public void onNext(List<ChatListBean> beanList) {
                        Log.i("wdycc",new Gson().toJson(beanList));
                        // An empty result adds nothing and is still reported as success.
                        if(beanList.size()>0){
                            chatListBeanList.addAll(beanList);
                        }
                        // The success event carries no messages; subscribers read them through
                        // getChatListBeanList.
                        EventBus.getDefault().post(new ChatListEvent(true));

                    }
                });


    }

    @Override
    public void subminChat(SubminMessBean suBean) {
        CommonApiWrapper.getInstance().submitFeedback(suBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("TAG", "====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("wdycc",String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new ChatMessageEvent(false,e.getMessage()));
                    }

                    @Override
                    public void onNext(String result) {
                        Log.i("wdycc",new Gson().toJson(result));
                        EventBus.getDefault().post(new ChatMessageEvent(true,"发送成功"));
                    }
                });

    }

    public List<ChatListBean> getChatListBeanList() {
        return chatListBeanList;
    }
}

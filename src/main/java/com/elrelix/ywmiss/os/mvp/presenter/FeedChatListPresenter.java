/*
 * Loads and posts messages in a feedback chat thread through its model. ChatList fetches the
 * messages for the given pId, getChatList returns the model's current list, and subminChatMess
 * hands a new message to the model.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.FeedChatListContract;
import com.elrelix.ywmiss.os.mvp.entities.ChatListBean;
import com.elrelix.ywmiss.os.mvp.entities.SubminMessBean;
import com.elrelix.ywmiss.os.mvp.model.FeedChatListModel;

import java.util.List;

public class FeedChatListPresenter extends BasePresenter<FeedChatListContract.View> implements FeedChatListContract.Presenter {

     private FeedChatListModel feedChatListModel = new FeedChatListModel();

    public FeedChatListPresenter(FeedChatListContract.View mView) {
        super(mView);
    }

    @Override
    public void ChatList(int pId) {
       feedChatListModel.getChatList(pId);
    }

    @Override
    public List<ChatListBean> getChatList() {
        return feedChatListModel.getChatListBeanList();
    }

    /**
     * The message bean goes to the model unchanged. Any refresh of the chat list after sending is
     * left to the caller.
     */
    @Override
    public void subminChatMess(SubminMessBean subminMessBean) {
      feedChatListModel.subminChat(subminMessBean);
    }
}

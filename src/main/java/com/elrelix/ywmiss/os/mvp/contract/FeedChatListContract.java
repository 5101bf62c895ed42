/*
 * Declares the roles for a feedback chat thread: load ChatListBean messages by an id, read them
 * back from the presenter, and submit a new message as a SubminMessBean.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.ChatListBean;
import com.elrelix.ywmiss.os.mvp.entities.SubminMessBean;

import java.util.List;

public interface FeedChatListContract {

    interface Model {
        void getChatList(int id);

        void subminChat(SubminMessBean suBean);
    }

    interface View extends BaseView {
    }

    interface Presenter {
        void ChatList(int pId);

        List<ChatListBean> getChatList();

        void subminChatMess(SubminMessBean subminMessBean);
    }

}

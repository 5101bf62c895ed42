/*
 * Declares the roles for a feedback list; the presenter starts loading with BackList and exposes
 * the loaded FeedListBean items through getList.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.FeedListBean;

import java.util.List;

public interface FeedBackListContract {

    interface Model {
        void getBackList();
    }

    interface View extends BaseView {
    }

    interface Presenter {
        void BackList();

        List<FeedListBean> getList();
    }

}

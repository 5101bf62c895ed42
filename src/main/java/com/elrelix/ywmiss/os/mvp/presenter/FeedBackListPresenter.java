/*
 * Forwards a request for the feedback list to its model, and returns the model's list once loaded.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.FeedBackListContract;
import com.elrelix.ywmiss.os.mvp.entities.FeedListBean;
import com.elrelix.ywmiss.os.mvp.model.FeedBackListModel;

import java.util.List;

public class FeedBackListPresenter extends BasePresenter<FeedBackListContract.View> implements FeedBackListContract.Presenter {

    private FeedBackListModel feedBackListModel = new FeedBackListModel();

    public FeedBackListPresenter(FeedBackListContract.View mView) {
        super(mView);
    }

    @Override
    public void BackList() {
      // Starts the model's load. getList reflects the result only after it finishes.
      feedBackListModel.getBackList();
    }

    @Override
    public List<FeedListBean> getList() {
        return feedBackListModel.getFeedListBeanList();
    }
}

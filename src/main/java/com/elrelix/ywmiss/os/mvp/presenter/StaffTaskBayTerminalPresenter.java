/*
 * Backs the bay terminal screen. init shows loading and asks StaffTaskBayTerminalModel to load
 * terminals for a task id and the given baySSath value. getData returns the model's current
 * BayTerminalItem list.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskBayTerminalContract;
import com.elrelix.ywmiss.os.mvp.entities.BayTerminalItem;
import com.elrelix.ywmiss.os.mvp.model.StaffTaskBayTerminalModel;

import java.util.List;

public class StaffTaskBayTerminalPresenter extends BasePresenter<StaffTaskBayTerminalContract.View> implements StaffTaskBayTerminalContract.Presenter {


    private StaffTaskBayTerminalModel model;
    public StaffTaskBayTerminalPresenter(StaffTaskBayTerminalContract.View mView) {
        super(mView);
        model = new StaffTaskBayTerminalModel();
    }

    @Override
    public void init(int taskId, String baySSath) {
        mView.showLoading();
        // No callback is passed here, so hiding the loading view is left to code outside this
        // presenter.
        model.initData(taskId,baySSath);
    }

    @Override
    public List<BayTerminalItem> getData() {
        return model.getTerminalItemList();
    }
}

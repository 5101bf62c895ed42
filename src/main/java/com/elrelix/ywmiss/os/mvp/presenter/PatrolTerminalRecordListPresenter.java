/*
 * Presenter for the terminal patrol record list. init asks the model to load records for an
 * inspection detail uid, and getData returns whatever PatrolTerminalRecordItem list the model
 * currently holds.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.PatrolTerminalRecordListContract;
import com.elrelix.ywmiss.os.mvp.entities.PatrolTerminalRecordItem;
import com.elrelix.ywmiss.os.mvp.model.PatrolTerminalRecordListModel;

import java.util.List;

public class PatrolTerminalRecordListPresenter extends BasePresenter<PatrolTerminalRecordListContract.View> implements PatrolTerminalRecordListContract.Presenter {

    private PatrolTerminalRecordListModel model;

    public PatrolTerminalRecordListPresenter(PatrolTerminalRecordListContract.View mView) {
        super(mView);
        this.model = new PatrolTerminalRecordListModel();
    }

    /**
     * The uid is handed to the model unchanged; nothing is returned here, and the loaded records
     * stay in the model.
     */
    @Override
    public void init(String baseInspectDetailUid) {
        model.initData(baseInspectDetailUid);
    }

    @Override
    public List<PatrolTerminalRecordItem> getData() {
        return model.getPatrolTerminalRecordItemList();
    }
}

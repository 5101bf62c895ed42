/*
 * Thin pass-through from the bay terminal picker view to MultiSelectedBayTerminalModel, which
 * holds both a station's full terminal list and the current selection.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.MultiSelectedBayTerminalContract;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskBayTerminal;
import com.elrelix.ywmiss.os.mvp.model.MultiSelectedBayTerminalModel;

import java.util.List;

public class MultiSelectedBayTerminalPresenter extends BasePresenter<MultiSelectedBayTerminalContract.View>
        implements MultiSelectedBayTerminalContract.Presenter{

    private MultiSelectedBayTerminalModel model;

    public MultiSelectedBayTerminalPresenter(MultiSelectedBayTerminalContract.View view) {
        super(view);
        model = new MultiSelectedBayTerminalModel();
    }

    /**
     * Hands the station id to the model; the list getters only read the model's state as it stands
     * and trigger no loading.
     */
    @Override
    public void init(String stationId) {
        model.initData(stationId);
    }

    @Override
    public List<AddTaskBayTerminal> getBayTerminalList() {
        return model.getBayTerminalList();
    }

    @Override
    public List<AddTaskBayTerminal> getSelectedData() {
        return model.getSelectedData();
    }
}

/*
 * Declares the roles for picking several AddTaskBayTerminal entries. The model loads them for a
 * code string, and the full list and the selected subset are read separately.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.AddTaskBayTerminal;

import java.util.List;

public interface MultiSelectedBayTerminalContract {

    interface Model {
        void initData(String bayCode);

        List<AddTaskBayTerminal> getBayTerminalList();

        List<AddTaskBayTerminal> getSelectedData();
    }

    interface View extends BaseView {
    }

    interface Presenter {
        void init(String stationId);

        List<AddTaskBayTerminal> getBayTerminalList();

        List<AddTaskBayTerminal> getSelectedData();
    }

}

/*
 * Declares roles for the terminals of one bay in a task. The model loads BayTerminalItem entries
 * by task id and bay id, and the presenter exposes them.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.BayTerminalItem;

import java.util.List;

public interface StaffTaskBayTerminalContract {
    interface Model{
        void initData(int taskId, String bayId);
        List<BayTerminalItem> getTerminalItemList();
    }

    interface View  extends BaseView{
        void initView();
    }

    interface Presenter {
        void init(int taskId, String bayId);
        List<BayTerminalItem> getData();

    }

}

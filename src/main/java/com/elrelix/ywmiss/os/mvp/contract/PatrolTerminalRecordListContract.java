/*
 * Declares roles for listing a terminal's patrol records. The model loads PatrolTerminalRecordItem
 * entries for a terminal id, and the presenter exposes them.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.PatrolTerminalRecordItem;

import java.util.List;

public interface PatrolTerminalRecordListContract {
    interface Model{
        void initData(String terminalId);

        List<PatrolTerminalRecordItem> getPatrolTerminalRecordItemList();
    }

    interface View{
        void initView();
    }

    interface Presenter {
        void init(String terminalId);
        List<PatrolTerminalRecordItem> getData();
    }

}

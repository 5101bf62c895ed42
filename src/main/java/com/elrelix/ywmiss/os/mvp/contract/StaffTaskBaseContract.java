/*
 * Declares presenter actions shared by task screens, plus the click actions a task screen offers.
 * The shared actions are init, sign and commit a task, and submit a timeout reason.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import rx.Subscriber;

public interface StaffTaskBaseContract {
    interface BasePresenter {
        void init(int taskId);

        void signTask(int taskId);

        void commitTask(int taskId, String reportPath);

        /**
         * The listener type comes from StaffTaskDetailContract, whose Presenter in turn extends
         * BasePresenter.
         */
        void commitTimeOut(int taskId, String reason, String remark, StaffTaskDetailContract.SubmitTimeOutListener commitTimeOutListener);

        /**
         * This overload lets the caller supply its own rx Subscriber for the commit.
         */
        void commitTask(int taskId, String reportPath, Subscriber subscriber);
    }

    interface OnClickListener {

        void goMap();

        void addBay();

        void acceptTask();

        void countermand();

        void commit();

        void addRecords();

        void commitTimeoutReason();

        void addTerminal();
    }
}

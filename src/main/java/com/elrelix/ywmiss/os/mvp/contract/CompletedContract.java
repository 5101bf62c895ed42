/*
 * Declares the roles for a completed-task screen, whose model fetches base data by a long key and
 * details by two ids.
 */
package com.elrelix.ywmiss.os.mvp.contract;

public interface CompletedContract {

    interface Model {
        void getBaseData(long regMileage);

        void getDetail(int mileageId, int townId);
    }

    interface View extends BaseView {
    }

    interface Presenter {
        void getBaseData(long key);

        void getDetail(int typeId, int taskId);
    }

}

/*
 * Declares roles for choosing partner staff. The model holds a StatffPersonBean list, marks a
 * selected position, adds or removes entries by value or staff id, and fetches by an int type. The
 * view rebuilds its list adapters and drops a row by position when the presenter deletes one.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;

import java.util.ArrayList;
import java.util.List;

public interface NewPartnerContract {
    interface Model {
        void initData();

        List<StatffPersonBean> getStaffotherList();

        void setItemSelected(int position);

        void deleteAdataList(String staffid);

        void addAdataList(String value);

        void getotherList(int type);
    }

    interface View extends BaseView {
        void initView();

        void setListArrayAdapter();

        void setListAdapter();

        void delete_item_view(int position);


    }

    interface Presenter {
        void initModeldata();

        List<StatffPersonBean> getOtherDate();

        void setItemSelected(int position);

        /**
         * Unlike the other presenter getters, this returns plain strings in an ArrayList rather
         * than StatffPersonBean items.
         */
        ArrayList<String> getNotinListDate();

        void deleteDatatoList(String value);

        void delete_item(int position);

        void addDatatoList(String value);

        void getotherList(int type);

        List<StatffPersonBean> getMoudleDate();
    }

}

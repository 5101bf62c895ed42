/*
 * Declares roles for picking a power company and then its substations. The model fetches both
 * lists, the second by an int company id, and the presenter exposes each as a list.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.PowerCompanyBean;
import com.elrelix.ywmiss.os.mvp.entities.getSubstationBean;

import java.util.List;

public interface NewStaInfoContract {


    interface Model {
        void getPowerCompanyList();

        void getSubstationList(int powerCompanyId);
    }

    interface View {

    }


    interface Presenter {
        void PowerCompanyList();

        void SubstationList(int id);

        List<PowerCompanyBean> getPowerList();

        List<getSubstationBean> getSubstation();
    }


}

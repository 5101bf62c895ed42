/*
 * Declares the roles for multi-selecting StatffPersonBean staff: load a list, load a second
 * filtered list, toggle one item or all of them, then read the selected subset. The presenter
 * methods mirror the model's but with different parameter names, so match arguments by position
 * and type rather than by name.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;

import java.util.List;

public interface MultiSelectedStaffContract {

    interface Model {
        void initData(int planId, boolean isCrew);

        void getOtherData(int recordId, boolean isPartner, String filterStaffName, boolean isCrew);

        List<StatffPersonBean> getmStatffPersonBeans();

        void setItemSelected(int position);

        void selectAllItem(boolean isCheck);

        List<StatffPersonBean> getSelectedBean();
    }

    interface View extends BaseView {
        void initView();
    }

    interface Presenter {
        void init(int userType, boolean judgeTime);

        void getOther(int userType, boolean isNewToolBar, String personId, boolean isSearch);

        List<StatffPersonBean> getData();

        void setItemSelected(int checkNum);

        void selectAllItem(boolean isSelectAll);

        List<StatffPersonBean> getSelectedBean();
    }

}

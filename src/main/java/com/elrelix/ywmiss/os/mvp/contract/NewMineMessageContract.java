/*
 * Declares roles for a message screen. The model fetches data by user id and project member id and
 * reads shared data from a Context. Model and presenter both expose the results as
 * itemMineMessageBean lists, and the presenter also returns a MineMessageBean.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import android.content.Context;

import com.elrelix.ywmiss.os.mvp.entities.MineMessageBean;
import com.elrelix.ywmiss.os.mvp.entities.itemMineMessageBean;

import java.util.List;

public interface NewMineMessageContract {
    interface Model {

        void getMessageData(String userId, String projectMemberId);

        void getShareData(Context mContext);

        List<itemMineMessageBean> setDataToList();
    }

    interface View {
        void initView();
    }

    interface Presenter {

        void getContext(Context mContext);

        List<itemMineMessageBean> getDataToList();

        MineMessageBean getMessageBean();

        void getMessageData(String userId, String projectMemberId);
    }
}

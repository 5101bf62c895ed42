/*
 * Declares roles for a menu built from MineMenuItem entries. The model loads items with a Context
 * and takes a sign location as latitude and longitude strings. ItemClick carries item taps and
 * those same location updates.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import android.content.Context;

import com.elrelix.ywmiss.os.mvp.entities.MineMenuItem;

import java.util.List;

public interface NewMineContract {
    interface Model {
        void initData(Context view);

        List<MineMenuItem> getData();

        void signLocation(String mLatitude, String mLongitude);
    }

    interface View {
    }

    interface ItemClick {
        void  onItemClick(MineMenuItem item);
        void  setSignLocation(String mLatitude, String mLongitude);
    }

    interface Presenter {
        void initData();

        List<MineMenuItem> getData();
    }

}

/*
 * Declares roles for a location-based clock-in screen. The model returns the current time as a
 * string and personnel details, and measures the distance between two DPoint positions as a Float.
 * It uploads clock-in and clock-out records as SignInOutMess, runs a POI keyword search that
 * reports to a caller-supplied listener, and fetches an attribute list for a center manager. The
 * presenter repeats most of these and adds a dialog and startThread.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import android.app.Activity;
import android.content.Context;

import com.amap.api.location.DPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.elrelix.ywmiss.os.mvp.entities.AttributeListBean;
import com.elrelix.ywmiss.os.mvp.entities.PunchInPersonnelMessageBean;
import com.elrelix.ywmiss.os.mvp.entities.SignInOutMess;

import java.util.List;

public interface PositioningPunchInContract {
    interface Model {
        String getNowTime();

        PunchInPersonnelMessageBean getMessage();

        Float getDistance(DPoint firstPoint, DPoint secondPoint);

        void uploadClockIn(SignInOutMess signInOutMess);


        void uploadClockOut(SignInOutMess st);

        void getLocationPOI(String poiKeyword, Context context, PoiSearch.OnPoiSearchListener onPoiSearchListener);


        void getAttributeList(String centerManager);


    }

    interface View {
        void initView();

        void newUiThread(String msg);
    }

    interface Presenter {
        /**
         * The attribute list is overloaded. The no-argument form returns the list, while the
         * String form returns nothing.
         */
        List<AttributeListBean> getAttributeList();
        void getAttributeList(String centerManager);
        void uploadClickIn(SignInOutMess st);
        void uploadClockOut(SignInOutMess signInOutMess);
        void startThread();

        Float getDistance(DPoint firstPoint, DPoint secondPoint);

        void getLocationPOI(String poiKeyword, Context context, PoiSearch.OnPoiSearchListener onPoiSearchListener);

        void showDialog(Activity mActivity);

        PunchInPersonnelMessageBean getMessage();

        String getNowTime();
    }
}

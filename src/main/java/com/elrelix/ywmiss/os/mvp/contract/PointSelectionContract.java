/*
 * Declares roles for a map screen where stored points are chosen, added, updated and deleted. The
 * model adds a locationBody point, either forced or at a list position. It also searches points by
 * a centre and radius or by name, and deletes by position. Each of the five presenter methods maps
 * onto one model method. The view covers map setup, location display, markers, POI lists, dialogs
 * and GPS checks.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.elrelix.ywmiss.os.mvp.entities.locationBody;

import java.util.List;

public interface PointSelectionContract {
    interface Model {
        void addPointForce(locationBody mPoint);

        void addPoint(locationBody mPoint, int mPointPostion);

        /**
         * The search centre is given as latitude then longitude, both boxed Double, with an int
         * radius.
         */
        void getPointByDance(Double mLatitude, Double mLongitude, int mRaduis);

        void getPointByName(String mPointName);

        void deletePoint(int mPosition);
    }

    interface View {
        void init();

        void initView();

        void geoAddress();

        void initMapView();

        void setUpMap();

        void setMyLocation(Double mLatitude, Double mLongitude, String mNameStr);

        void addMarkerInScreenCenter(LatLng latLng);

        void updateListview(List<PoiItem> poiItems);

        void showDialogLocaForce();

        void showUpdateDialog(int position);

        void showDialog();

        void showDialogAdd();

        void detectGPS();

        void startJumpAnimation();

        void delete_item_view(int position);

        void dismissDialog();

        void clearAllMarker();

        void setAllMapPoint();
    }

    interface Presenter {

        void PointForce(locationBody mPoint);

        void Point(locationBody mPoint, int mPointPostion);

        void PointByDance(Double mLatitude, Double mLongitude, int mRaduis);

        void PointByName(String mPointName);

        void deletePoint(int mPosition);
    }
}

/*
 * Declares the view and presenter calls for downloading an app package. Progress arrives as a rate
 * plus the current and total amounts as text.
 */
package com.elrelix.ywmiss.os.mvp.contract;

public interface AppUpdaterContract {

    interface View extends BaseView {
        String getUrl();

        void onProgressChange(int rate, String currRate, String totalRate);

        void showOnFailContent(String data);

        void finish();
    }

    interface Presenter {
        void init();

        void isMobileNet(String url);

        void downloadAPK(String url);

        void finish();
    }

}

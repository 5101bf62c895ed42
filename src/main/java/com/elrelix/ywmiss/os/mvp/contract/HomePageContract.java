/*
 * Declares the roles for a home page built from a Context. The model supplies HomePageItem entries
 * and a list of Fragment objects, and the presenter also sets a badge number on a list of buttons.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.elrelix.ywmiss.os.mvp.entities.HomePageItem;

import java.util.List;

public interface HomePageContract {

    interface Model {
        void init(Context context);

        List<HomePageItem> getPages();

        List<Fragment> getFragments();
    }

    interface View extends BaseView {
    }

    interface Presenter {
        void init(Context context);

        List<HomePageItem> getPages();

        List<Fragment> getFragments();

        void initTaskBadge(List<Button> buttons, int num);
    }

}

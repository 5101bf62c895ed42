/*
 * Presents the home screen's pages and fragments, both served by a HomePageModel that must be
 * loaded through init before the getters return useful lists. initTaskBadge reads the same page
 * list to find the tab hosting MainTradeFragment, then drives the shared BadgeManager badge keyed
 * "taskBadge" on that tab's button. The view passed in must itself be a Context.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;

import com.elrelix.yw.utillib.BadgeManager;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.HomePageContract;
import com.elrelix.ywmiss.os.mvp.entities.HomePageItem;
import com.elrelix.ywmiss.os.mvp.fragment.MainTradeFragment;
import com.elrelix.ywmiss.os.mvp.model.HomePageModel;

import java.util.List;

public class HomePagePresenter extends BasePresenter<HomePageContract.View> implements HomePageContract.Presenter {

    private Context mContext;
    private HomePageModel homePageModel;

    public HomePagePresenter(HomePageContract.View view) {
        super(view);
        mContext = (Context) view;
        homePageModel = new HomePageModel();
    }

    @Override
    public void init(Context context) {
        homePageModel.init(context);
    }

    @Override
    public List<HomePageItem> getPages() {
        return homePageModel.getPages();
    }

    @Override
    public List<Fragment> getFragments() {
        return homePageModel.getFragments();
    }

    @Override
    public void initTaskBadge(List<Button> buttons, int num) {
        WindowManager wing = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wing.getDefaultDisplay().getMetrics(outMetrics);
        int itemNum = homePageModel.getPages().size();
        // Screen width is divided by the page count twice with integer division: 1080 px across 4
        // pages gives 1080/4 = 270, then 270/4 = 67, which becomes the badge size argument.
        outMetrics.widthPixels = outMetrics.widthPixels/itemNum/itemNum;
        LogUtils.d("HomePagePresenter", "outMetrics.width="+outMetrics.widthPixels);
        int position = -1;
        // Takes the first page whose fragment class name matches MainTradeFragment; buttons must
        // be ordered like the pages so this index picks the right button.
        for (int i=0; i<itemNum; i++) {
            if (homePageModel.getPages().get(i).fragmentName.equals(MainTradeFragment.class.getName())) {
                position = i;
                break;
            }

        }

        // With no trade page, no badge is attached or changed.
        if (position<0) {
            return;
        }

        BadgeManager.getIns().initBadge(mContext, buttons.get(position), "taskBadge", outMetrics.widthPixels, 2);
        // Zero or negative counts hide the badge; positive counts are shown as text.
        if (num<=0) {
            BadgeManager.getIns().hideBadge("taskBadge");
        } else {
            LogUtils.d("HomePagePresenter", "num="+num);
            BadgeManager.getIns().showBadge(mContext, buttons.get(position), "taskBadge", num+"");
        }
    }

}

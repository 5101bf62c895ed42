/*
 * Builds the home screen's bottom tab bar from the pages and fragments the presenter supplies, one
 * equally wide button per page, and switches the visible fragment when a tab is tapped. onCreate
 * initialises the presenter before initTabs reads pages and fragments from it. The tab index is
 * the shared key: it is the button tag, the position in tabButtons, the index into the fragment
 * list and the suffix of the fragment tag. Badge counts arrive over EventBus, and permission
 * results are forwarded to the visible fragment.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrelix.yw.utillib.BadgeManager;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.HomePageContract;
import com.elrelix.ywmiss.os.mvp.entities.HomePageItem;
import com.elrelix.ywmiss.os.mvp.event.TaskBadgeEvent;
import com.elrelix.ywmiss.os.mvp.presenter.HomePagePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：按用户角色生成底部的页签
 */
@Route(path = "/main/home")
public class HomePageActivity extends BaseMvpActivity implements HomePageContract.View, View.OnClickListener {

    private HomePagePresenter presenter;
    private List<Button> tabButtons = new ArrayList<>();
    /**
     * -1 means no tab has been shown yet, so the first selectTab call is never skipped.
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViews(R.layout.activity_home_page);
        hideTop();
        presenter = new HomePagePresenter(this);
        presenter.init(this);
        initTabs();
        EventBus.getDefault().register(this);
    }

    private void initTabs() {
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.ll_home_tabs);
        List<HomePageItem> pages = presenter.getPages();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int selected = 0;
        String fragmentName = getIntent().getStringExtra("fragmentName");
        for (int i = 0; i < pages.size(); i++) {
            HomePageItem item = pages.get(i);
            Button button = new Button(this);
            button.setText(item.itemNameId);
            button.setCompoundDrawablesWithIntrinsicBounds(0, item.itemIconId, 0, 0);
            button.setTag(i);
            button.setOnClickListener(this);
            tabBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabButtons.add(button);
            Fragment fragment = presenter.getFragments().get(i);
            // After recreation the fragment manager restores fragments under these tags; removing
            // them stops the old copies from stacking under the new ones.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("home_tab_" + i);
            if (restored != null) {
                transaction.remove(restored);
            }
            // Every fragment is added hidden; selectTab later shows exactly one.
            transaction.add(R.id.fl_home_content, fragment, "home_tab_" + i).hide(fragment);
            // A matching fragmentName extra decides; without the extra, a page flagged isCheck
            // does, and a later match overrides an earlier one. Example: three pages, no extra,
            // page 1 flagged, gives selected = 1; no match at all leaves tab 0.
            if (item.fragmentName.equals(fragmentName) || (fragmentName == null && item.isCheck)) {
                selected = i;
            }
        }
        // commitNow attaches the fragments synchronously, so they exist before selectTab queues
        // its show/hide transaction.
        transaction.commitNow();
        selectTab(selected);
    }

    private void selectTab(int index) {
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabButtons.size(); i++) {
            Fragment fragment = presenter.getFragments().get(i);
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            tabButtons.get(i).setSelected(i == index);
        }
        transaction.commit();
        currentIndex = index;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index that initTabs set on the button.
        selectTab((Integer) v.getTag());
    }

    /**
     * 新任务数量角标
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskBadgeEvent(TaskBadgeEvent event) {
        presenter.initTaskBadge(tabButtons, event.num);
    }

    /**
     * 页签里申请的权限（如定位签到，requestCode 200）交给当前页签处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Relies on currentIndex, which the selectTab call at the end of initTabs sets.
        presenter.getFragments().get(currentIndex).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        BadgeManager.getIns().closeAllBadge();
    }
}

/*
 * Supplies ViewPager pages from a list of Fragments owned by the caller: position i shows
 * fragments.get(i), and the page count is the list size. The list is held, not copied.
 */
package com.elrelix.ywmiss.os.net.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 底部导航页的 ViewPager 适配器
 */
public class NavAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public NavAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

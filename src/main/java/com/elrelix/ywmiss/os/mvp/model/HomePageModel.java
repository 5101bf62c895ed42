/*
 * Builds the home page's page items and matching fragments from the stored user's role. init
 * prepares the permission handler, then asks it for page items for the user's role id, or for role
 * 3 when no user is stored. It then creates one fragment per item in the same order, so pages and
 * fragments stay index-aligned. Both lists are cleared first, so calling init again rebuilds them
 * instead of appending duplicates.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.elrelix.ywmiss.os.handler.PermissionHandler;
import com.elrelix.ywmiss.os.mvp.contract.HomePageContract;
import com.elrelix.ywmiss.os.mvp.entities.HomePageItem;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageModel implements HomePageContract.Model {

    private List<HomePageItem> pages = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void init(Context context){
        PermissionHandler.getInstance().init(context);

        User user =  UserUtils.getUser(context);
        pages.clear();
        if(user==null) pages.addAll(PermissionHandler.getInstance().initHomePageItem(3));
        else pages.addAll(PermissionHandler.getInstance().initHomePageItem(user.roles.id));

        initFragments(context);
    }

    private void initFragments(Context context){
        fragments.clear();
        if(pages!=null&&pages.size()>0){
            for (HomePageItem item : pages){
                // Fragment.instantiate creates each fragment from its class name with no
                // arguments, so the name must be a fragment class with a public no-argument
                // constructor or the call throws.
                fragments.add(Fragment.instantiate(context, item.fragmentName));
            }
        }
    }

    @Override
    public List<HomePageItem> getPages() {
        return pages;
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }
}

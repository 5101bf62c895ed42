/*
 * Builds the menu for the user page from the stored user's role and sends location sign-ins,
 * reporting each sign-in result as a SignInEvent on the EventBus.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.content.Context;
import android.util.Log;

import com.elrelix.ywmiss.os.handler.PermissionHandler;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.NewMineContract;
import com.elrelix.ywmiss.os.mvp.entities.MineMenuItem;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.event.SignInEvent;
import com.elrelix.ywmiss.os.mvp.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewMineModel implements NewMineContract.Model {
    private List<MineMenuItem> mineMenus = new ArrayList<>();

    @Override
    public void initData(Context context) {

        User mUser = UserUtils.getUser(context);

        // Without a stored user, the menu for role id 3 is used. mineMenus is never cleared here,
        // so calling initData again appends a second copy.
        if(mUser==null){

            //没有用户给予新手的权限
            mineMenus.addAll(PermissionHandler.getInstance().initMineMenu(3));
        }
        else{

            //按用户角色初始化菜单
            mineMenus.addAll(PermissionHandler.getInstance().initMineMenu(mUser.roles.id));
        }
    }
    @Override
    public List<MineMenuItem> getData() {
        // Returns the live list, so callers see any later additions made by initData.
        return mineMenus;
    }
    @Override
    public void signLocation(String location,String address) {
        Log.i("wdylogin",location);
        // Runs on the IO scheduler with callbacks on the main thread. Any value from onNext counts
        // as success and its content is ignored, while an error posts its message as a failure.
        CommonApiWrapper.getInstance().locationSign(location,address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onError(Throwable e) {

                        EventBus.getDefault().post(new SignInEvent(false,e.getMessage()));

                    }

                    @Override
                    public void onNext(String result) {

                        EventBus.getDefault().post(new SignInEvent(true,"签到成功！"));

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

}

/*
 * "Mine" page that shows the stored user's name and a placeholder avatar, a sign-in entry made
 * visible for staff, a profile button and a four-column staff menu driven by NewMinePresenter.
 * Tapping sign-in checks the fine location permission and either requests it with code 200 or
 * opens the punch-in screen. Location results arrive as GetLocationEvent; on success the
 * coordinates are converted and handed to the presenter, whose outcome comes back as SignInEvent.
 * Each outcome posts a SubmitLocationEvent so MainTradeFragment's loading view follows the
 * sign-in. EventBus registration happens in onCreateView and is removed in onDestroy.
 */
package com.elrelix.ywmiss.os.mvp.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.handler.PermissionHandler;
import com.elrelix.ywmiss.os.manage.RoundImageView;
import com.elrelix.ywmiss.os.map.locationUtil;
import com.elrelix.ywmiss.os.mvp.adapter.MineMenuAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseFragment;
import com.elrelix.ywmiss.os.mvp.contract.NewMineContract;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.event.GetLocationEvent;
import com.elrelix.ywmiss.os.mvp.event.SignInEvent;
import com.elrelix.ywmiss.os.mvp.event.SubmitLocationEvent;
import com.elrelix.ywmiss.os.mvp.presenter.NewMinePresenter;
import com.elrelix.ywmiss.os.mvp.utils.UserUtils;
import com.elrelix.ywmiss.os.net.utils.MapUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewMineFragment extends BaseFragment implements NewMineContract.View, View.OnClickListener {
    private NewMinePresenter minePresenter;
    private RecyclerView rlv_staff_menu;
    private RecyclerView rlv_parter_menu;
    private RecyclerView rlv_client_menu;
    private MineMenuAdapter staffAdapter;
    private MineMenuAdapter parterAdapter;
    private MineMenuAdapter clientAdapter;
    private TextView user_name;
    private RelativeLayout user_sign_in;
    private RoundImageView user_photo;
    private Button user_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = setContentView(inflater, R.layout.fragment_new_mine, null);
        // Guarded because onCreateView runs again when the view is recreated, while the fragment
        // instance and its registration survive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Built before initRecyclerView, which reads the presenter's data and passes the presenter
        // to the adapter.
        minePresenter = new NewMinePresenter(this, getContext());
        minePresenter.initData();
        user_name = (TextView) root.findViewById(R.id.user_name);
        user_sign_in = (RelativeLayout) root.findViewById(R.id.user_sign_in);
        user_photo = (RoundImageView) root.findViewById(R.id.user_photo);
        user_info = (Button) root.findViewById(R.id.user_info);
        // The avatar is always the bundled image. The stored user only supplies the name and the
        // role check.
        Glide.with(getContext()).load(R.mipmap.yw_photo).into(user_photo);
        User user = UserUtils.getUser(getContext());
        // With no stored user, the name and sign-in row keep their layout defaults. When a user
        // exists, user.name must be non-null because trim is called on it.
        if (user != null) {
            user_name.setText(user.name.trim());
            if (PermissionHandler.getInstance().isSTAFF(user)) {
                user_sign_in.setVisibility(View.VISIBLE);
            }
        }
        user_info.setOnClickListener(this);
        user_sign_in.setOnClickListener(this);
        initRecyclerView(root);
        return root;
    }

    /**
     * 初始化菜单列表
     *
     * @param root
     */
    private void initRecyclerView(View root) {
        rlv_staff_menu = (RecyclerView) root.findViewById(R.id.rlv_staff_menu);
        // Only the staff menu is wired here, and its adapter receives the presenter as well as the
        // data list.
        staffAdapter = new MineMenuAdapter(R.layout.item_mine_menu, minePresenter.getData(), minePresenter);
        rlv_staff_menu.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rlv_staff_menu.setAdapter(staffAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info:
                ARouter.getInstance().build("/main/MyUserInfo").navigation();
                break;
            case R.id.user_sign_in:
                checkPermiss();
                break;
        }
    }

    public void checkPermiss() {
        // Without the permission this only makes the request. After the user grants it, the
        // sign-in row must be tapped again to reach the punch-in screen.
        if (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) // 获取位置权限
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200); // 没有获取到权限请求授权
        } else {
            // 有权限 直接定位
            ARouter.getInstance().build("/main/PositioningPunchInActivity").navigation();
        }
    }

    @Subscribe
    public void returnLocation(GetLocationEvent event) {
        // Events flagged isOther are ignored here.
        if (!event.isOther) {
            if (!event.isSussess) {
                hideLoadingView();
                user_sign_in.setClickable(true);
                ToastHelper.ShowTextShort(getActivity(), event.errMsg);
                // Both flags false, so MainTradeFragment hides its loading view after a failed
                // location.
                EventBus.getDefault().post(new SubmitLocationEvent(false, false));
            } else if (event.isSussess == true) {
                Log.i("wdyss", new Gson().toJson(event));
                // Element 1 of the converted pair goes to the first parameter of setSignLocation
                // and element 0 to the second. Keep that order in step with what gaoDeToBaidu
                // returns.
                double[] location = MapUtil.gaoDeToBaidu(event.lgt, event.lat);
                Log.i("wdymap", new Gson().toJson(location));
                // Both flags true, so MainTradeFragment shows loading while the sign-in request
                // runs.
                EventBus.getDefault().post(new SubmitLocationEvent(true, true));
                minePresenter.setSignLocation(String.valueOf(location[1]), String.valueOf(location[0]));

            }
        }
    }

    @Subscribe
    public void returnmodleLocation(SignInEvent event) {
        Log.i("wdyss", new Gson().toJson(event));
        hideLoadingView();
        // Stops location once any sign-in result arrives, success or not.
        locationUtil.getInstance().destroyLocation();
        ToastHelper.ShowTextShort(getActivity(), event.errMsg);
        // Submit flag false, so MainTradeFragment's loading view is hidden.
        EventBus.getDefault().post(new SubmitLocationEvent(true, false));
        if (!event.isOther) {
            // The sign-in row is re-enabled only for events not flagged isOther.
            user_sign_in.setClickable(true);
        }

    }

    /**
     * 获取权限
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("wdylocat", "hjuhjkj");
        // Here a grant only shows a toast. The punch-in screen still needs another tap on sign-in.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastHelper.ShowTextShort(getActivity(), "已开启定位权限！");
            } else {
                Toast.makeText(getActivity(), "未开启定位权限，请手动到设置去开去权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called without a guard, pairing with the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}

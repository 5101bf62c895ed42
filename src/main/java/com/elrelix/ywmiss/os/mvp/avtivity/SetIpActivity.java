/*
 * Server address screen. It shows the address that HttpConnect currently reports, along with an
 * expandable history of earlier addresses taken from HttpConnect.ipList. Tapping a history entry
 * saves it under the preference key "key_server_ip" and refreshes the address field and version
 * label. The arrow button expands or collapses the history with a height animation. The login
 * button finishes every activity and exits the app through AppApplication.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.yw.utillib.ValueAnimUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.mvp.adapter.ServerIpListAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.yw.utillib.CommonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

@Route(path = "/main/SETIPACTIVITY")
public class SetIpActivity extends BaseMvpActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView rcy_ip_history;
    private ServerIpListAdapter serverIpListAdapter;
    private ImageView btn_showhistory;
    private AutoCompleteTextView tv_server_ip;
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViews(R.layout.activity_set_ip);
        hideTop();
        tv_server_ip = (AutoCompleteTextView) findViewById(R.id.tv_server_ip);
        tv_server_ip.setText(HttpConnect.getIp());
        version = (TextView) findViewById(R.id.version);
        // Shows the installed version name next to the fixed "版本号" prefix.
        version.setText("版本号 " + CommonUtil.getLocalVersionName(this));
        rcy_ip_history = (RecyclerView) findViewById(R.id.rcy_ip_history);
        rcy_ip_history.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        // The adapter is given HttpConnect.ipList directly; onItemClick and getIPHeight read the
        // same list by position and by size.
        serverIpListAdapter = new ServerIpListAdapter(R.layout.item_server_ip_list, HttpConnect.ipList);
        rcy_ip_history.setAdapter(serverIpListAdapter);
        serverIpListAdapter.setOnItemClickListener(this);

        btn_showhistory = (ImageView) findViewById(R.id.btn_showhistory);
        btn_showhistory.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.iot_btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_showhistory:
                // With an empty history a toast is shown and the arrow state is left untouched, so
                // the list never expands to a zero-entry height.
                if (HttpConnect.ipList.size() <= 0) {
                    ToastHelper.ShowTextShort(this, "没有后台");
                    break;
                }
                // The button's selected state stands in for expanded or collapsed: it is flipped
                // first, and then the new state picks the animation direction.
                btn_showhistory.setSelected(!btn_showhistory.isSelected());
                if (btn_showhistory.isSelected()) {
                    // The height scales with the entry count; for 3 entries it animates from 0 to
                    // 63*3+20 = 209.
                    ValueAnimUtil.startZoomHeightAnim(rcy_ip_history, 0, getIPHeight(HttpConnect.ipList.size()));
                    ObjectAnimator.ofFloat(btn_showhistory, "rotation", 0, 180).setDuration(500).start();
                } else {
                    ValueAnimUtil.startZoomHeightAnim(rcy_ip_history, getIPHeight(HttpConnect.ipList.size()), 0);
                    // Rotating 180 to 360 instead of back to 0 keeps the arrow turning one way,
                    // ending at the same visual angle it started from.
                    ObjectAnimator.ofFloat(btn_showhistory, "rotation", 180, 360).setDuration(500).start();
                }
                break;
            case R.id.iot_btn_login: {
                AppApplication application = (AppApplication) getApplication();
                // Every activity is closed before exitApp is called.
                application.finishAllActivity();
                application.exitApp();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.d("SetIpActivity","HttpConnect.getIp()="+HttpConnect.getIp());
        // Throws if position falls outside ipList, since the entry is read by adapter position.
        String serverIp = HttpConnect.ipList.get(position);
        LogUtils.d("SetIpActivity","serverIp="+serverIp);
        SharedPreferencesUtil.getInstance(this).put("key_server_ip", serverIp);
        // The field is refilled from HttpConnect.getIp() rather than from serverIp, so it shows
        // whatever HttpConnect reports after the preference write. The logs before and after let
        // you compare the two values.
        tv_server_ip.setText(HttpConnect.getIp());
        LogUtils.d("SetIpActivity","HttpConnect.getIp()1="+HttpConnect.getIp());
        version.setText("版本号 " + CommonUtil.getLocalVersionName(this));
    }

    /**
     * Linear in the number of entries: 63 per row plus a fixed 20, e.g. 1 entry gives 83 and 5
     * give 335.
     */
    private int getIPHeight(int count) {
        return 63 * count + 20;
    }
}

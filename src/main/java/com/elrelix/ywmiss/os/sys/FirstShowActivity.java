/*
 * Hosts the main tabbed screen: a ViewPager holding three fragments (goods display, service, mine)
 * with a BottomNavigationView below it. Selecting a navigation item moves the pager to the
 * matching index, so the menu ids and the fragment list order must stay in step. onCreate reads
 * the "clientActivity" preference, then initView builds the fragment list and the adapter. The
 * back key goes through a two-press exit check timed by m_ExitTime, and a second press within two
 * seconds ends the process.
 */
package com.elrelix.ywmiss.os.sys;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mine.MineFragment;
import com.elrelix.ywmiss.os.net.utils.BottomNavigationViewHelper;
import com.elrelix.ywmiss.os.net.utils.NavAdapter;
import com.elrelix.ywmiss.os.service.ServiceFragment;
import com.elrelix.ywmiss.os.show.ShowGoodsFragment;

import java.util.ArrayList;
import java.util.List;

public class FirstShowActivity extends AppCompatActivity{

    private String clientActivity,info,rName,modeltype,typeid,typeid1;
    private SharedPreferences userInfo;
    private TextView mTextMessage;
    BottomNavigationMenuView menuView;
    BottomNavigationItemView itemView;
    View tab1,tab2,alarmBadge;
    TextView msgCount;
    ViewPager viewPager;
    BottomNavigationView navigation;
    List<Fragment> listFragment;
    String[] typearray;
    /**
     * 第一次点击的时间
     */

    private long m_ExitTime = 0;
    NavAdapter navAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);//使页面支持透明度
        // Both window changes come before setContentView, which a window feature request requires.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_first_show);
        userInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
        clientActivity = userInfo.getString("clientActivity", "");
        viewPager = (ViewPager) findViewById(R.id.show_view);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        mTextMessage = (TextView) findViewById(R.id.message);
        initView();
    }

    private void initView(){
        viewPager = (ViewPager) findViewById(R.id.show_view);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        listFragment = new ArrayList<>();
        //添加Fragment
        listFragment.add(new ShowGoodsFragment());
        // The add order fixes the pager indices (0 goods display, 1 service, 2 mine) that the
        // navigation listener below relies on.
        listFragment.add(new ServiceFragment());
        listFragment.add(new MineFragment());
        navAdapter = new NavAdapter(getSupportFragmentManager(),this, listFragment);
        //设置缓存预加载页面数量
        viewPager.setOffscreenPageLimit(3);
        // With an offscreen limit of 3 and only three pages, every page stays attached once
        // loaded, so switching tabs does not recreate fragments.
        viewPager.setAdapter(navAdapter);
        viewPager.setCurrentItem(0);//默认选中第一个
        BottomNavigationViewHelper.disableShiftMode(navigation);
        //导航栏选择监听
        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.navigation_show:
                                viewPager.setCurrentItem(0);
                                return true;
                            case R.id.navigation_serv:
                                viewPager.setCurrentItem(1);
                                return true;
                            case R.id.navigation_mine:
                                viewPager.setCurrentItem(2);
                                return true;
                        }
                        // An unknown item id returns false, so the navigation view does not mark
                        // it selected and the pager stays where it is.
                        return false;
                    }
                });

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://点击系统返回键
                Log.e("测试", "点击系统回退键");
                exit();// 退出应用程序
                // Consuming back here means the activity only closes through exit().
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 退出应用程序
    public void exit() {
        if ((System.currentTimeMillis() - m_ExitTime) > 2000) { //距上次点击超过2000毫秒：视为第一次点击
            Toast.makeText(this, "再按一次退出运维服务", Toast.LENGTH_SHORT).show();
            m_ExitTime = System.currentTimeMillis();
        } else {
            // On a second press within 2000 ms, finish() is followed by System.exit(0), which
            // stops the whole process, including any other activities running in it.
            this.finish();
            System.exit(0);
        }


    }
}

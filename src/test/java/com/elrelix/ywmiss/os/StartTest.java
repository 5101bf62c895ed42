/*
 * Robolectric tests of app start, login, server choice and the home screen: its tabs, dashboard,
 * mine tab and products tab. Start tests build WelcomeActivity and check which screen it opens
 * from the saved session, the server's session state or a forced version. Home tests log in first,
 * then read tab buttons, RecyclerView adapters and fragments, waiting on server-loaded content.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.ywmiss.os.mvp.avtivity.AppUpdaterActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewLoginActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.ProductDisplayActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.SetIpActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.WelcomeActivity;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeData;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeDataBean;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeDataItem;
import com.elrelix.ywmiss.os.mvp.fragment.NewMineFragment;
import com.elrelix.ywmiss.os.mvp.utils.UserUtils;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Start, login, server setting, home tabs, dashboard, mine tab, products tab.
 */
public class StartTest extends AppTestBase {

    /**
     * With no saved user, the welcome screen goes straight to login.
     */
    @Test
    public void startWithoutAUserOpensTheLoginScreen() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        next(NewLoginActivity.class);
    }

    @Test
    public void loginOpensHomeAndTheNextStartRestoresTheSessionWhileItLives() throws Exception {
        List<String> logins = methodsTo("user/login");
        login("13800000002", "123456");
        assertEquals("[POST]", logins.toString());                             // the password goes in the body
        assertEquals("张运维", UserUtils.getUser(app).name);
        assertEquals("", UserUtils.getUser(app).password);                    // not kept without 记住密码
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));  // the tabs' loadings all close

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        next(HomePageActivity.class);

        // A server login for this user from another device ends the phone's session, so the next
        // start falls back to the login screen.
        server.login(UserUtils.getUser(app).userId, "another-device");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        next(NewLoginActivity.class);

        // other accounts logged in on this phone before, without logging out: the phone's latest login is restored
        for (int round = 0; round < 3; round++) {
            for (JsonObject user : server.table("users")) {
                server.login(user.get("userId").getAsLong(), "robolectric-device");
            }
            login("13800000003", "123456");
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            next(HomePageActivity.class);
        }
    }

    /**
     * A version row with flag "1" makes the update dialog forced: its negative button is hidden,
     * and the positive one starts AppUpdaterActivity with the package URL.
     */
    @Test
    public void aForcedNewVersionLeavesOnlyTheUpdate() throws Exception {
        JsonObject version = new JsonObject();
        version.addProperty("versionName", "9.0.0");
        version.addProperty("flag", "1");
        version.addProperty("url", "files/ywmiss-9.0.0.apk");
        server.table("versions").add(version);

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The version check answers asynchronously, so the dialog is awaited before it is cast.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppUpdaterActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").endsWith("ywmiss-9.0.0.apk"));
    }

    /**
     * A wrong password shows the tip, re-enables the login button, starts nothing and saves no
     * user.
     */
    @Test
    public void aWrongPasswordIsReportedAndNothingOpens() throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        TextView tips = login.findViewById(R.id.tv_login_tips);
        waitFor(() -> "手机号或密码错误".equals(tips.getText().toString()));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(UserUtils.getUser(app));
    }

    /**
     * With 记住密码 checked, a new login screen is prefilled with the phone number and password, and
     * the history list holds one account.
     */
    @Test
    public void aRememberedAccountFillsTheLoginScreen() throws Exception {
        NewLoginActivity first = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((CheckBox) first.findViewById(R.id.cb_remember)).setChecked(true);
        ((EditText) first.findViewById(R.id.et_phone)).setText("13800000027");
        ((EditText) first.findViewById(R.id.et_password)).setText("123456");
        first.findViewById(R.id.btn_login).performClick();
        next(HomePageActivity.class);

        NewLoginActivity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        assertEquals("13800000027", ((EditText) again.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
        RecyclerView history = again.findViewById(R.id.rcy_user_history);
        assertEquals(1, history.getAdapter().getItemCount());
    }

    /**
     * A long click on the login title opens the server setting. Picking the first history entry
     * stores HttpConnect.DEFAULT_IP under key_server_ip and shows it.
     */
    @Test
    public void theServerIsChosenFromTheLoginScreen() throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_title).performLongClick();
        SetIpActivity setIp = next(SetIpActivity.class);
        RecyclerView list = setIp.findViewById(R.id.rcy_ip_history);
        // Measure and layout give the RecyclerView child views to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        assertEquals(HttpConnect.DEFAULT_IP, SharedPreferencesUtil.getInstance(app).getString("key_server_ip"));
        assertEquals(HttpConnect.DEFAULT_IP, ((TextView) setIp.findViewById(R.id.tv_server_ip)).getText().toString());
    }

    /**
     * A staff login gets three tabs with the first selected, and selection changes the first tab's
     * icon colour. The fragmentName extra selects the mine tab at index 2.
     */
    @Test
    public void homeTabsFollowTheRoleAndTheRequestedTab() throws Exception {
        HomePageActivity home = login("13800000002", "123456");
        LinearLayout tabs = home.findViewById(R.id.ll_home_tabs);
        assertEquals(3, tabs.getChildCount());
        assertEquals("主页", ((Button) tabs.getChildAt(0)).getText().toString());
        assertEquals("服务", ((Button) tabs.getChildAt(1)).getText().toString());
        assertEquals("我的", ((Button) tabs.getChildAt(2)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        int selected = iconColor(tabs.getChildAt(0));
        tabs.getChildAt(1).performClick();
        assertNotEquals(selected, iconColor(tabs.getChildAt(0)));                 // the selected tab's icon stands out

        Intent intent = new Intent(app, HomePageActivity.class).putExtra("fragmentName", NewMineFragment.class.getName());
        HomePageActivity mine = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        assertTrue(((LinearLayout) mine.findViewById(R.id.ll_home_tabs)).getChildAt(2).isSelected());
    }

    /** The colour of the tab's icon in the tab's present state. */
    private static int iconColor(View tab) {
        // Index 1 of getCompoundDrawables is the top drawable; getCurrent resolves it to the
        // drawable for the button's present state.
        return ((GradientDrawable) ((Button) tab).getCompoundDrawables()[1].getCurrent()).getColor().getDefaultColor();
    }

    /**
     * Dashboard items are found by item type: 0 holds the banner, 3 the role's functions and 4 the
     * goods. The goods bean is round-tripped through a Parcel, and its tiles open the products
     * screen and a web page.
     */
    @Test
    public void theDashboardShowsTheRoleFunctionsAndTheServerContent() throws Exception {
        HomePageActivity home = login("13800000002", "123456");
        RecyclerView content = home.findViewById(R.id.rcv_trade_content);
        BaseQuickAdapter adapter = (BaseQuickAdapter) content.getAdapter();
        // Types 4 and 0 come from the server, so both are awaited before any bean is read.
        waitFor(() -> bean(adapter, 4) != null && bean(adapter, 0) != null);
        List<String> functions = new ArrayList<>();
        for (MainTradeDataItem item : bean(adapter, 3).morefun) {
            functions.add(item.title);
        }
        assertEquals("[产品\n信息, 项目, 任务, 签到]", functions.toString());
        assertEquals(4, bean(adapter, 4).goods.size());
        assertEquals(2, bean(adapter, 0).banner.size());
        assertTrue(bean(adapter, 0).banner.get(0).targetUrl.endsWith("/files/platform.html"));
        Parcel parcel = Parcel.obtain();                                           // the goods tile, kept in a parcel
        bean(adapter, 4).writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without it createFromParcel would read from after the
        // written data.
        parcel.setDataPosition(0);
        MainTradeDataBean kept = MainTradeDataBean.CREATOR.createFromParcel(parcel);
        assertEquals(4, kept.getItemType());
        // The round trip keeps the type, priorityLevel 6, an empty morefun list and four goods,
        // each again of type 4.
        assertEquals(6, kept.priorityLevel);
        assertEquals(0, kept.morefun.size());
        assertEquals(4, kept.goods.size());
        assertEquals(4, kept.goods.get(0).getItemType());
        tap(content, "更多");
        next(ProductDisplayActivity.class);
        tap(decor(home), "全程记录");                                            // an advantage tile opens its page
        assertTrue(nextIntent().getBundleExtra("bundle").getString("url").endsWith("/files/inspection.html"));
    }

    /**
     * For staff, the mine tab (tag 2) shows the name, ten menu items and the sign-in view. Partner
     * account 13800000032 gets two items and no sign-in.
     */
    @Test
    public void theMineTabShowsTheUserAndTheRoleMenu() throws Exception {
        HomePageActivity home = login("13800000002", "123456");
        home.findViewById(R.id.ll_home_tabs).findViewWithTag(2).performClick();
        assertEquals("张运维", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
        RecyclerView menu = home.findViewById(R.id.rlv_staff_menu);
        assertEquals(10, menu.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_sign_in).getVisibility());   // 签到: staff only

        HomePageActivity partner = login("13800000032", "123456");
        assertEquals(2, ((RecyclerView) partner.findViewById(R.id.rlv_staff_menu)).getAdapter().getItemCount());
        assertEquals(View.GONE, partner.findViewById(R.id.user_sign_in).getVisibility());
    }

    /**
     * For a client, the products tab (tag 1) is the second fragment; five goods load, and a search
     * for "传感器" leaves one.
     */
    @Test
    public void theProductsTabListsAndSearchesTheGoods() throws Exception {
        HomePageActivity home = login("13800000003", "123456");
        home.findViewById(R.id.ll_home_tabs).findViewWithTag(1).performClick();
        RecyclerView goods = (RecyclerView) home.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.rcv_trade_content);
        waitFor(() -> goods.getAdapter().getItemCount() == 5);

        EditText search = home.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.et_search);
        search.setText("传感器");
        home.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.btn_search).performClick();
        waitFor(() -> goods.getAdapter().getItemCount() == 1);
        assertNotNull(goods);
    }

    private static MainTradeDataBean bean(BaseQuickAdapter adapter, int type) {
        // Returns the first item of the given type, or null while it has not loaded. The casts
        // assume every adapter item is MainTradeData and that the matching one is a
        // MainTradeDataBean.
        for (Object data : adapter.getData()) {
            if (((MainTradeData) data).getItemType() == type) {
                return (MainTradeDataBean) data;
            }
        }
        return null;
    }
}

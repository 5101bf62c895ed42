/*
 * Drives the old login, register and client-home screens against the seeded stub server, which the
 * base class starts and resets before each test. Each test builds a screen with Robolectric, fills
 * its fields, clicks, and then waits with waitFor for the network answer. It then checks toasts,
 * started intents, the shared preferences file named user and the rows the server stored. Seed
 * accounts are chosen by phone: 13800000003 is the client, and 13800000001 and 13800000027 lead to
 * AdminActivity and ManageMineActivity. The before and after hooks work as a pair, because the
 * proxy keys they set are JVM-wide system properties.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrelix.ywmiss.os.inspect.TerminalInfoActivity;
import com.elrelix.ywmiss.os.manage.ManageMineActivity;
import com.elrelix.ywmiss.os.manage.OrderSearchiHisActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.MyUserInfoActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewLoginActivity;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.service.ReleTaskActivity;
import com.elrelix.ywmiss.os.shopcar.GoodsInfoActivity;
import com.elrelix.ywmiss.os.shopcar.ShopCarFragment;
import com.elrelix.ywmiss.os.sys.AdminActivity;
import com.elrelix.ywmiss.os.sys.FirstShowActivity;
import com.elrelix.ywmiss.os.sys.InfoEditActivity;
import com.elrelix.ywmiss.os.sys.LoginActivity;
import com.elrelix.ywmiss.os.sys.NewServiceActivity;
import com.elrelix.ywmiss.os.sys.PayAccontActivity;
import com.elrelix.ywmiss.os.sys.RegisterActivity;
import com.elrelix.ywmiss.os.sys.UserAddressActivity;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The old client app and its login (nothing starts them but the host): login, register, the client
 * home with its tabs, goods, goods details, service tab, mine tab, the empty screens.
 */
public class ClientAppTest extends AppTestBase {

    /** The goods banner's hard-coded pictures are on a remote host: their requests go to a closed local port. */
    @Before
    public void noRemoteHosts() {
        // System properties are shared by the whole JVM. The platform's plain HTTP connections
        // read these two keys to pick a proxy, so image loads for the goods banner are sent to
        // this host and port instead of the remote host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Nothing listens on port 9 here, so a proxied connection is refused at once instead of
        // waiting on a remote answer.
        System.setProperty("http.proxyPort", "9");
    }

    @After
    public void remoteHostsAsBefore() {
        // The keys are cleared, not restored. Leaving them set would send the next test class's
        // plain HTTP traffic to the closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void aClientLogsInIsRememberedAndReachesTheClientHome() throws Exception {
        // The old login screen is built on its own, without an intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pwd = login.findViewById(R.id.iot_pwd);
        // Ticking the show-password box must switch the password field to plain visible-password
        // input. The assertion compares against exactly those two flags combined.
        login.findViewById(R.id.ckbox_show_pwd).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        // Here remember is true. That is what lets the second login screen at the end of this test
        // come up with its fields filled.
        logIn(login, "13800000003", "123456", true);
        next(FirstShowActivity.class);
        // After it starts the client home, the login screen must finish itself.
        assertTrue(login.isFinishing());

        // The file is opened in mode 0, the private mode. The login must have written the seed
        // client's name, company, id 3, role CLIENT and a clientActivity of 0 into it.
        SharedPreferences user = app.getSharedPreferences("user", 0);
        assertEquals("李客户", user.getString("USER_NAME", null));
        assertEquals("城东供电公司", user.getString("USER_COMPANY", null));
        assertEquals("3", user.getString("userId", null));
        assertEquals("CLIENT", user.getString("role", null));
        assertEquals("0", user.getString("clientActivity", null));
        // the saved token is the live session the legacy screens send
        assertEquals("1", new JSONObject(HttpConnect.executeHttpGet("user/logout", user.getString("token", ""), ""))
                .getString("code"));

        // A new login screen must read the remembered phone and password back into its two fields.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000003", text(again, R.id.iot_user));
        assertEquals("123456", text(again, R.id.iot_pwd));
    }

    @Test
    public void theOldLoginOpensTheScreenOfTheRoleAndReportsAWrongPassword() throws Exception {
        // Only logins from this point on are recorded, so the list holds this test's requests in
        // order. The stub still answers each one.
        List<String> logins = methodsTo("user/login");
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "123456", false);
        // nextIntent takes the intent off the queue, so the next check sees only the intent of the
        // second login.
        assertEquals(AdminActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals("[POST]", logins.toString());                             // the password goes in the body
        assertEquals("", app.getSharedPreferences("user", 0).getString("PASSWORD", null));   // not kept unticked
        // A second seed account, logged in the same way, must be routed to a different screen than
        // the first.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000027", "123456", false);
        assertEquals(ManageMineActivity.class.getName(), nextIntent().getComponent().getClassName());

        // The same client phone with a wrong password, 654321 instead of 123456.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "13800000003", "654321", false);
        // The hint view shows the server's error code. Waiting until it reads 2002 is how the test
        // knows the refusal has arrived.
        waitFor(() -> "2002".equals(text(login, R.id.iot_hint)));
        // The code comes with a toast that tells the user the phone or password is wrong.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // After the failure the login button must be enabled again, and no screen may have been
        // started.
        assertTrue(login.findViewById(R.id.iot_btn_login).isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
        // With remember unticked, isRemember must read false.
        assertFalse(app.getSharedPreferences("user", 0).getBoolean("isRemember", false));
    }

    @Test
    public void aStaffMemberRegistersOnTheOldRegisterScreenAndLogsInAsStaff() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register button on the old login screen must open RegisterActivity.
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        Spinner roles = register.findViewById(R.id.sp_user_role);
        // choose reads the spinner's adapter, so it would fail on a null adapter. The test waits
        // for one to be set first.
        waitFor(() -> roles.getAdapter() != null);
        assertEquals("注册", ((TextView) register.findViewById(R.id.tv_title)).getText().toString());

        // The partner role hides the company block and the operations role shows it again. The
        // company field then becomes part of the form.
        choose(roles, "合作伙伴");
        assertEquals(View.GONE, register.findViewById(R.id.ll_company).getVisibility());
        choose(roles, "运维");
        assertEquals(View.VISIBLE, register.findViewById(R.id.ll_company).getVisibility());
        type(register, R.id.input_user, "钱运维");
        type(register, R.id.input_phone, "13900000088");
        type(register, R.id.input_pass, "123456");
        type(register, R.id.input_pass2, "123456");
        register.findViewById(R.id.btn_sure).performClick();
        // The company is still empty, so the toast asks for it, even though 123456 would also fail
        // the password rule.
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        type(register, R.id.input_company, "运维服务中心");
        type(register, R.id.input_department, "检修班");
        register.findViewById(R.id.btn_sure).performClick();
        // 123456 has only digits, which is one of the rule's three character kinds, so the
        // password is refused.
        assertEquals("密码至少大小写字母、数字、特殊字符中的两种，长度6-16", ShadowToast.getTextOfLatestToast());

        // ab#&+%12 has 8 characters and mixes lowercase letters, special characters and digits. It
        // meets the rule and registration goes through.
        type(register, R.id.input_pass, "ab#&+%12");
        type(register, R.id.input_pass2, "ab#&+%12");
        register.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "注册成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After registering, the app sends the user to the new login screen, not back to the old
        // one.
        assertEquals(NewLoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        // The stored user must carry role id 2 and the department typed above. server.find looks
        // the row up by phone.
        JsonObject staff = server.find("users", "phone", "13900000088");
        assertEquals(2, staff.getAsJsonObject("roles").get("id").getAsInt());
        assertEquals("检修班", staff.get("dept").getAsString());

        // The new staff account logs in through the old screen and lands on ManageMineActivity,
        // the same screen as the 13800000027 seed account.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13900000088", "ab#&+%12", false);
        assertEquals(ManageMineActivity.class.getName(), nextIntent().getComponent().getClassName());

        // A second registration with the same phone, this time as a client, must be refused.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Spinner roles2 = again.findViewById(R.id.sp_user_role);
        waitFor(() -> roles2.getAdapter() != null);
        choose(roles2, "客户");
        type(again, R.id.input_user, "钱运维");
        type(again, R.id.input_phone, "13900000088");
        // abc123 mixes letters and digits and so meets the password rule. The refusal can
        // therefore only come from the phone already being registered.
        type(again, R.id.input_pass, "abc123");
        type(again, R.id.input_pass2, "abc123");
        again.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal no screen may have been started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theClientHomeListsAndSearchesTheGoodsAndOpensTheirDetails() throws Exception {
        // clientHome logs the client in through the old screen and returns the home it opens.
        FirstShowActivity home = clientHome();
        GridView grid = home.findViewById(R.id.good_grid);
        // The seed's goods arrive asynchronously. The grid counts as loaded only when its adapter
        // holds all five.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        // getView with no view to reuse builds the first cell by itself, so the cell's texts can
        // be read without laying the grid out.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("故障指示器", ((TextView) first.findViewById(R.id.gv_name)).getText().toString());
        assertEquals("1200", ((TextView) first.findViewById(R.id.gv_price)).getText().toString());

        type(home, R.id.search, "传感器");
        // The title button runs the search with the text typed into the search field.
        home.findViewById(R.id.edit_title).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // performItemClick with position 0 goes through the grid's item listener, as a tap on the
        // first result would.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        GoodsInfoActivity details = next(GoodsInfoActivity.class);
        assertTrue(details.findViewById(R.id.tv_title).isShown());
        assertEquals("商品详情", text(details, R.id.tv_title));
        assertEquals("温湿度传感器", text(details, R.id.good_name));
        assertEquals("￥380", text(details, R.id.good_price));
        assertEquals("开关柜温湿度监测", text(details, R.id.good_describ));
        // On this detail screen the add-to-cart button stays hidden.
        assertEquals(View.GONE, details.findViewById(R.id.btn_addshopcar).getVisibility());
        assertTrue(details.findViewById(R.id.back_title).isShown());
        // The back button in the title must finish the detail screen.
        details.findViewById(R.id.back_title).performClick();
        assertTrue(details.isFinishing());

        type(home, R.id.search, "变压器");
        home.findViewById(R.id.edit_title).performClick();
        // When nothing matches, the grid ends up with no adapter at all, not an empty one, and the
        // test waits for exactly that.
        waitFor(() -> grid.getAdapter() == null);
        assertEquals("没有找到符合条件的商品信息，请重新输入", ShadowToast.getTextOfLatestToast());

        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_mine);
        // Selecting the mine item of the bottom bar pages the view pager to index 2.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.show_view)).getCurrentItem());
        // One back press only shows the warning toast. The screen must still be open afterwards.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出运维服务", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void theServiceTabReportsAFaultAndTheMineTabOpensTheProfile() throws Exception {
        FirstShowActivity home = clientHome();
        SharedPreferences user = app.getSharedPreferences("user", 0);
        // Only after-sales fault checking is offered for now, so the install service entry answers
        // with a toast.
        tap(decor(home), "安装服务");
        assertEquals("现在暂时只有售后故障排查功能哦~", ShadowToast.getTextOfLatestToast());
        tap(decor(home), "施工中");
        // Tapping 施工中 must color its label rgb 255, 170, 50.
        assertEquals(Color.rgb(255, 170, 50), ((TextView) home.findViewById(R.id.ser_ing)).getCurrentTextColor());
        tap(decor(home), "售后故障排查");
        // The fault entry opens ReleTaskActivity and sets clientActivity to 1. It was 0 after
        // login.
        assertEquals(ReleTaskActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals("1", user.getString("clientActivity", null));

        assertEquals("李客户", text(home, R.id.user_name));
        // The user info block opens MyUserInfoActivity. It sets prevActivity to client and
        // clientActivity to 2.
        home.findViewById(R.id.user_info).performClick();
        next(MyUserInfoActivity.class);
        assertEquals("client", user.getString("prevActivity", null));
        assertEquals("2", user.getString("clientActivity", null));
    }

    @Test
    public void theEmptyScreensStart() throws Exception {
        // Each screen must get through create, start and resume without finishing itself.
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(InfoEditActivity.class,
                PayAccontActivity.class, UserAddressActivity.class, TerminalInfoActivity.class, OrderSearchiHisActivity.class)) {
            assertFalse(Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
        // NewServiceActivity reads a type extra. With second, its title reads 售后信息填写.
        NewServiceActivity service = Robolectric.buildActivity(NewServiceActivity.class,
                new Intent(app, NewServiceActivity.class).putExtra("type", "second")).setup().get();
        assertEquals("售后信息填写", text(service, R.id.tv_title));
        // ShopCarFragment is hosted in a bare FragmentActivity. commitNow adds it synchronously,
        // so its view exists when the assertion runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShopCarFragment cart = new ShopCarFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cart).commitNow();
        assertTrue(cart.getView().isShown());
    }

    /** The client home as the old login opens it: the client logged in, the prefs it writes. */
    private FirstShowActivity clientHome() throws Exception {
        // remember is false, so this helper never changes what is remembered.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000003", "123456", false);
        FirstShowActivity home = next(FirstShowActivity.class);
        // The main looper is run once more so the home's pending main-thread work is done before
        // the tests look at its tabs.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Fills phone and password, sets the remember box explicitly to the given value and clicks
     * login. It does not wait, so each caller waits on the outcome it expects.
     */
    private static void logIn(LoginActivity login, String phone, String password, boolean remember) {
        type(login, R.id.iot_user, phone);
        type(login, R.id.iot_pwd, password);
        ((android.widget.CheckBox) login.findViewById(R.id.ckbox_lock_pwd)).setChecked(remember);
        login.findViewById(R.id.iot_btn_login).performClick();
    }

    /**
     * Selects the adapter item equal to the text and runs the main looper so the selection
     * listener fires. A text that is not there fails the test with the text as its message.
     */
    private static void choose(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // getItem is compared with equals, so this only matches when the adapter's items are
            // the label strings themselves.
            if (text.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text);
    }
}

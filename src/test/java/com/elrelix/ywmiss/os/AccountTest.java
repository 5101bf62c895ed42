/*
 * Robolectric tests that drive the account screens end to end by clicking real views and waiting
 * for toast texts. Codes the user would receive, such as captchas and SMS codes, are read back
 * from the test server's tables, and the same tables confirm outcomes such as a removed user. Most
 * flows start from a logged-in home screen and reach the profile screen through the profile
 * helper; the others build an activity directly with Robolectric.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.mvp.avtivity.AppUpdaterActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.CancelUserActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.CheckVerifyCodeActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.MyUserInfoActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewLoginActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewRegisterActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.ResetPasswordActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.WebActivity;
import com.elrelix.ywmiss.os.mvp.utils.ApiUtils;
import com.elrelix.ywmiss.os.mvp.utils.CodeUtils;
import com.elrelix.ywmiss.os.mvp.utils.UserUtils;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.sys.Rw_PwdActivity;
import com.ywiot.widget.progressbar.NumberProgressBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Register, password reset by SMS, change password, profile and logout,
 * update download and install, cancel account.
 */
public class AccountTest extends AppTestBase {

    @Test
    public void registerFromTheLoginScreenThenLogIn() throws Exception {
        // The privacy link must open a web page before registration is filled in and submitted.
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        NewRegisterActivity register = next(NewRegisterActivity.class);
        register.findViewById(R.id.tv_privacy_policy).performClick();
        assertTrue(nextWeb().endsWith("privacytalk.html"));

        fillRegister(register, "13900000099");
        register.findViewById(R.id.btn_sure).performClick();
        waitForToast("注册成功，请重新登录");
        next(NewLoginActivity.class);
        // A fresh login with the new phone and password must return the name typed at registration
        // and the CLIENT role.
        assertEquals("王客户", UserUtils.getUser(login("13900000099", "abc123")).name);
        assertEquals("CLIENT", UserUtils.getUser(app).role);

        // the same phone again: 2008
        NewRegisterActivity again = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        fillRegister(again, "13900000099");
        again.findViewById(R.id.btn_sure).performClick();
        waitForToast("该手机号已注册");
        // A failed registration must not start any screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordBySmsThenLogInWithTheNewOne() throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        CheckVerifyCodeActivity check = next(CheckVerifyCodeActivity.class);
        ImageView captchaImage = check.findViewById(R.id.img_verifycode);
        // The captcha is only read after its image has loaded, since the code is taken from what
        // the server recorded for that request.
        waitFor(() -> captchaImage.getDrawable() != null);
        type(check, R.id.et_phone, "13800000002");
        type(check, R.id.et_verifycode, captcha());
        check.findViewById(R.id.btn_get_phone_code).performClick();
        waitForToast("短信已发送");
        String sms = server.find("smsCodes", "phone", "13800000002").get("code").getAsString();
        // Types a code that surely differs from the real one: "222222" if the SMS code is
        // "111111", otherwise "111111".
        type(check, R.id.et_phone_code, sms.equals("111111") ? "222222" : "111111");
        check.findViewById(R.id.btn_commit).performClick();
        waitForToast("短信验证码错误");
        type(check, R.id.et_phone_code, sms);
        check.findViewById(R.id.btn_commit).performClick();

        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        type(reset, R.id.et_new_password, "abc123");
        type(reset, R.id.et_repeat_password, "abc123");
        reset.findViewById(R.id.btn_commit).performClick();
        waitForToast("密码修改成功！");
        // The reset screen closes itself, and the next login uses the new password.
        assertTrue(reset.isFinishing());
        login("13800000002", "abc123");
    }

    @Test
    public void aWrongCaptchaSendsNoSmsAndNoResetWithoutTheSmsCheck() throws Exception {
        CheckVerifyCodeActivity check = Robolectric.buildActivity(CheckVerifyCodeActivity.class).setup().get();
        type(check, R.id.et_phone, "13800000002");
        type(check, R.id.et_verifycode, "wrong");
        check.findViewById(R.id.btn_get_phone_code).performClick();
        waitForToast("图形验证码错误");
        // An empty smsCodes table proves no SMS was sent for the wrong captcha.
        assertTrue(server.table("smsCodes").isEmpty());

        // Opening the reset screen directly, without the SMS step, must be refused and leave the
        // screen open.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.et_new_password, "abc123");
        type(reset, R.id.et_repeat_password, "abc123");
        reset.findViewById(R.id.btn_commit).performClick();
        waitForToast("请先完成短信验证");
        assertFalse(reset.isFinishing());
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        MyUserInfoActivity profile = profile("13800000002");
        // Item 1 of the profile list opens the change-password screen.
        clickItem(profile, 1);
        Rw_PwdActivity change = next(Rw_PwdActivity.class);
        assertEquals("张运维", ((TextView) change.findViewById(R.id.input_user)).getText().toString());
        type(change, R.id.input_pwd_old, "654321");
        type(change, R.id.input_pwd_new1, "abc123");
        type(change, R.id.input_pwd_new2, "abc123");
        change.findViewById(R.id.resetpwd_btn_sure).performClick();
        waitForToast("旧密码错误");
        // After a wrong old password the button stays enabled so the user can retry.
        assertTrue(change.findViewById(R.id.resetpwd_btn_sure).isEnabled());

        // "123456" is the password the profile helper logged in with.
        type(change, R.id.input_pwd_old, "123456");
        change.findViewById(R.id.resetpwd_btn_sure).performClick();
        waitForToast("密码修改成功，请重新登陆");
        next(NewLoginActivity.class);
        login("13800000002", "abc123");
    }

    @Test
    public void logoutEndsTheToken() throws Exception {
        MyUserInfoActivity profile = profile("13800000002");
        assertEquals("版本号 1.0.0", ((TextView) profile.findViewById(R.id.version)).getText().toString());
        // Taken before logout so it can be tried against the server afterwards.
        String token = ApiUtils.getToken(app);
        clickItem(profile, 2);
        confirm();
        waitForToast("退出成功！");
        assertTrue(profile.isFinishing());
        next(NewLoginActivity.class);
        // The server must answer a logout with the old token with code "2003".
        assertEquals("2003", new JSONObject(HttpConnect.executeHttpGet("user/logout", token, "")).getString("code"));
    }

    @Test
    public void logoutAfterALoginElsewhereGoesBackToTheLoginScreen() throws Exception {
        MyUserInfoActivity profile = profile("13800000002");
        // A second login for the same phone from another device id, before this device logs out.
        HttpConnect.executeHttpGet1("user/login?phone=13800000002&pwd=123456&deviceId=other");
        clickItem(profile, 2);
        confirm();
        waitForToast("您的账号已在其他设备上登录，请重新登录");
        assertTrue(profile.isFinishing());
        next(NewLoginActivity.class);
    }

    @Test
    public void aNewVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        MyUserInfoActivity profile = profile("13800000002");
        // The installed version is set to 0.9.0 so the server's 1.0.0 build is offered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        // An installer activity that handles the APK type is registered so the install intent can
        // resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);

        clickItem(profile, 0);
        confirm();
        AppUpdaterActivity updater = next(AppUpdaterActivity.class);
        assertTrue(updater.url.endsWith("/files/ywmiss-1.0.0.apk"));
        confirm(); // 移动网络提醒 (the host's network is mobile data)
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.elrelix.ywmiss.os.fileProvider", install.getData().getAuthority());
        // The progress bar ends at 100 and the file saved as YWIOT.apk matches the served APK byte
        // for byte.
        assertEquals(100, ((NumberProgressBar) updater.findViewById(R.id.downloadApk_progressbar)).getProgress());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/ywmiss-1.0.0.apk").toPath()),
                Files.readAllBytes(new File(AppConfig.download_path, "YWIOT.apk").toPath()));
    }

    @Test
    public void cancelAccountRemovesTheUser() throws Exception {
        MyUserInfoActivity profile = profile("13800000028");
        clickItem(profile, 3);
        CancelUserActivity cancel = next(CancelUserActivity.class);
        assertEquals("13800000028", ((TextView) cancel.findViewById(R.id.tv_cur_user)).getText().toString());
        // The agreement link must open its own web page before the account is cancelled.
        tap(decor(cancel), "《账户注销协议》");
        assertTrue(nextWeb().endsWith("cancelprotocol.html"));

        tap(decor(cancel), "注销账户");
        confirm();
        waitForToast("注销成功！");
        assertTrue(cancel.isFinishing());
        next(NewLoginActivity.class);
        // Cancelling clears the local user list, deletes the server row, and a later login for
        // that phone gets code "2002".
        assertTrue(UserUtils.getUserList(app).isEmpty());
        assertNull(server.find("users", "phone", "13800000028"));
        assertEquals("2002", new JSONObject(HttpConnect.executeHttpGet1(
                "user/login?phone=13800000028&pwd=123456&deviceId=x")).getString("code"));
    }

    /** Logs in, opens the mine tab and its user_info button. */
    private MyUserInfoActivity profile(String phone) throws Exception {
        HomePageActivity home = login(phone, "123456");
        // initTabs tags each tab button with its Integer index, so tag 2 finds the third tab.
        home.findViewById(R.id.ll_home_tabs).findViewWithTag(2).performClick();
        home.findViewById(R.id.user_info).performClick();
        return next(MyUserInfoActivity.class);
    }

    private static void fillRegister(NewRegisterActivity register, String phone) {
        type(register, R.id.input_user, "王客户");
        type(register, R.id.input_phone, phone);
        type(register, R.id.input_pass, "abc123");
        type(register, R.id.input_pass2, "abc123");
        // The typed image code is read from the same CodeUtils instance the screen checks against.
        type(register, R.id.input_verif_code, CodeUtils.getInstance().getCode());
        ((CheckBox) register.findViewById(R.id.ckbox_privacy)).setChecked(true);
    }

    /** The code the server drew for a client without a token. */
    private static String captcha() {
        return server.find("captchas", "key", "null").get("code").getAsString();
    }

    private static void clickItem(MyUserInfoActivity profile, int position) {
        ListView list = profile.findViewById(R.id.app_info);
        // Builds the row view from the adapter and clicks it, passing the position as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void waitForToast(String text) throws Exception {
        // Matches the latest toast text exactly; an earlier toast with the same text would not be
        // told apart.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The url of the web page the app opens next (the page itself is WebActivity's job). */
    private String nextWeb() throws Exception {
        // Only checks that WebActivity is the target and that a url is passed, then returns that
        // url.
        Intent intent = nextIntent();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra("url"));
        return intent.getStringExtra("url");
    }
}

/*
 * Starts the app's real launcher screen on Robolectric against the server given by the server
 * system property, then follows up to five started screens and prints each screen's class name and
 * visible title. When it reaches the login screen, it fills in the phone and password properties
 * and presses login. At the home screen it prints the tab labels and stops. For each step it idles
 * the main looper for up to ten seconds waiting for the next started activity, and if none starts
 * it prints the screen's login tip.
 */
package com.elrelix.ywmiss.os;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app on Robolectric from its launcher against a running server and prints the screens it reaches:
 * mvn test -Dtest=LaunchApp -Dserver=127.0.0.1:8080 -Dphone=13800000002 -Dpassword=123456
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The server address is stored under the key the app reads before any screen is built.
        SharedPreferencesUtil.getInstance(app).put("key_server_ip", System.getProperty("server", "127.0.0.1:8080"));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first MAIN/LAUNCHER activity of this package is the start point, and the same intent
        // is reused with its class set.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Intent intent = main.setClassName(app, launcher.activityInfo.name);
        // At most five screens are followed, so a chain of redirects cannot loop forever.
        for (int step = 0; step < 5 && intent != null; step++) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            TextView title = screen.findViewById(R.id.tv_title);
            System.out.println("screen: " + screen.getClass().getSimpleName()
                    + (title != null && title.isShown() ? " 「" + title.getText() + "」" : ""));
            // The login click only starts the request, and the wait loop below picks up whatever
            // screen it leads to.
            if (screen instanceof NewLoginActivity) {
                ((EditText) screen.findViewById(R.id.et_phone)).setText(System.getProperty("phone", "13800000002"));
                ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("password", "123456"));
                screen.findViewById(R.id.btn_login).performClick();
            }
            // Reaching the home screen ends the walk, after printing each tab button's text.
            if (screen instanceof HomePageActivity) {
                LinearLayout tabs = screen.findViewById(R.id.ll_home_tabs);
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    System.out.println("  tab: " + ((Button) tabs.getChildAt(i)).getText());
                }
                break;
            }
            intent = null;
            // Idles the main looper and polls every 20 ms for a started activity until ten seconds
            // have passed.
            long end = System.currentTimeMillis() + 10000;
            while (intent == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedActivity();
                Thread.sleep(20);
            }
            // No started screen means the walk ends here, and any login tip is printed to show
            // why.
            if (intent == null) {
                TextView tips = screen.findViewById(R.id.tv_login_tips);
                System.out.println("  stays here" + (tips != null ? ": " + tips.getText() : ""));
            }
        }
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }
}

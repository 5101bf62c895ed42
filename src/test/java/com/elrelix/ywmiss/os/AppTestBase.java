package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/**
 * Runs the app's own classes against the server replacement, started once in this JVM on a free port and
 * reset to its seed before each test; the app is pointed at it through its own server setting (key_server_ip).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;
    private static File sdcard;
    protected Application app;

    @Before
    public void startServerAndPointTheAppAtIt() throws Exception {
        if (server == null) {
            server = new StubServer(new File("stubs/server/seed.json")).start(0);
            sdcard = Files.createTempDirectory("sdcard").toFile();
        }
        // one external storage for the whole run, as a device keeps it (the app keeps its paths in statics)
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // the device's identity, which a host without one leaves empty
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        resetStatic(SharedPreferencesUtil.class, "instance");
        resetStatic(EventBus.class, "defaultInstance");
        SharedPreferencesUtil.getInstance(app).put("key_server_ip", "127.0.0.1:" + server.getPort());
    }

    @After
    public void resetStaticState() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        Glide.tearDown();
    }

    protected static void resetStatic(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs what other threads posted to the main thread until the condition holds (15 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started (by ARouter or Intent), which must be of the given class, created and shown. */
    protected <T extends Activity> T next(Class<T> screen) throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Logs in through the login screen as a seeded user and returns the home screen it opens. */
    protected HomePageActivity login(String phone, String password) throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return next(HomePageActivity.class);
    }
}

package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.elrelix.yw.utillib.BadgeManager;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewLoginActivity;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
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

    /** The methods of the requests made to the endpoint from now on; the server's own handler still answers them. */
    @SuppressWarnings("unchecked")
    protected static List<String> methodsTo(String path) throws Exception {
        Field field = StubServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, StubServer.Handler> routes = (Map<String, StubServer.Handler>) field.get(server);
        StubServer.Handler handler = routes.get(path);
        List<String> methods = new ArrayList<>();
        routes.put(path, request -> {
            methods.add(request.method);
            return handler.handle(request);
        });
        return methods;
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

    /** The next intent the app started (by ARouter or Intent), once there is one. */
    protected Intent nextIntent() throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next screen the app started (by ARouter or Intent), which must be of the given class, created and shown. */
    protected <T extends Activity> T next(Class<T> screen) throws Exception {
        Intent intent = nextIntent();
        assertNotNull(intent.getComponent());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Like next(), with the screen's controller to take it through its lifecycle. */
    protected <T extends Activity> ActivityController<T> open(Class<T> screen) throws Exception {
        Intent intent = nextIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Logs in through the login screen as a seeded user and returns the home screen it opens. */
    protected HomePageActivity login(String phone, String password) throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return next(HomePageActivity.class);
    }

    /** Opens the Mine tab and taps its menu item. */
    protected static void mine(HomePageActivity home, String menu) throws Exception {
        home.findViewById(R.id.ll_home_tabs).findViewWithTag(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(decor(home), menu);
    }

    /** The popup menu of the screen's title button. */
    protected View menu(Activity screen) {
        screen.findViewById(R.id.edit_title).performClick();
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Presses the positive button of the alert dialog shown last, once it shows. */
    protected static void confirm() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A real small JPEG, handed back as the gallery's answer to the screen's pick intent (从相册 of the photo popup). */
    protected File pickPhoto(Activity screen) throws Exception {
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pickPhotoBtn).performClick();
        File photo = photo();
        answerPick(screen, photo);
        return photo;
    }

    /** A real small JPEG (a copy of a seed photo) under a new name in the app's cache. */
    protected File photo() throws Exception {
        File photo = new File(app.getCacheDir(), System.nanoTime() + ".jpg");
        Files.copy(new File("stubs/server/files/trouble-heat.jpg").toPath(), photo.toPath());
        return photo;
    }

    /** Hands the photo back as the gallery's answer to the pick intent the screen started. */
    protected void answerPick(Activity screen, File photo) {
        Intent pick = forResult(screen);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The intent the screen started for a result (the host's camera, gallery or file picker). */
    protected Intent forResult(Activity screen) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(screen).getNextStartedActivityForResult();
        } while (started.requestCode < 0);
        shadowOf(app).getNextStartedActivity();
        return started.intent;
    }

    /** Turns a wheel of the picker shown last, as a swipe would. */
    protected static void pick(int column, int value) throws Exception {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(wheels.get(column), value, true);
    }

    /** Adds the views of the type in the tree, in layout order. */
    protected static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Asserts that the server refuses the call with the message. */
    protected static void assertRefused(String message, Observable<?> call) {
        try {
            call.toBlocking().first();
            fail("accepted: " + message);
        } catch (HttpRetrofitClient.APIException e) {
            assertEquals(message, e.getMsg());
        }
    }

    /** The task badge's number, if it shows, on the 主页 tab. */
    protected static String badge() {
        TextView badge = BadgeManager.getIns().getBadge("taskBadge");
        if (badge == null || badge.getVisibility() != View.VISIBLE) {
            return null;
        }
        assertEquals("主页", ((TextView) ((ViewGroup) badge.getParent()).getChildAt(0)).getText().toString());
        return badge.getText().toString();
    }

    /** Types the value into the screen's text field. */
    protected static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** The text of the screen's text view. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the text view in the row (or any other view). */
    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen's whole window. */
    protected static View decor(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** Lays the view out on a tall screen, so that the rows of its lists are there. */
    protected static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
    }

    /** Taps the view showing the text (or its nearest clickable parent) once it is there. */
    protected static void tap(View root, String text) throws Exception {
        waitFor(() -> {
            layout(root);
            return find(root, text) != null;
        });
        View view = find(root, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list row (RecyclerView or ListView) showing a text that starts with the given one, after laying the list out. */
    protected static View item(ViewGroup list, String text) {
        layout(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The laid out view of the list's item. */
    protected static View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The first text view in the tree whose text starts with the given one. */
    protected static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

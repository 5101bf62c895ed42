/*
 * Runs the app's location features under Robolectric against the test server: punching in and out,
 * quick sign-in, map points, positions of substations, bays and devices, and the map search route.
 * Each test puts the device at a GPS fix with at(), and the HostGeocoder shadow answers every
 * reverse lookup with the one Address in its static field, which hostDevice() resets before each
 * test. RxJava's computation scheduler is swapped for a TestScheduler, so a time-based operator
 * only lets a second tap through when a test advances that clock. Screens opened through open()
 * are collected and closed after each test, and the test then reads the server's tables to check
 * what the app sent.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.poisearch.PoiSearch;
import com.elrelix.ywmiss.os.map.MapSearchActivity;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.PointSelectionActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.PositioningPunchInActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.StaffTaskDetailActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.StaffTaskListActivity;
import com.elrelix.ywmiss.os.mvp.entities.SignInOutMess;
import com.elrelix.ywmiss.os.mvp.utils.LoadingDialog;
import com.elrelix.ywmiss.os.net.utils.MapUtil;
import com.elrelix.ywmiss.os.rewrite.SerachLinear;
import com.elrelix.ywmiss.os.sys.MapActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/**
 * Punch in/out, quick sign-in, map points, a substation, bay or device on the map, the map search.
 * The device's position is what the host's LocationManager knows; its address is what the host's geocoder
 * (HostGeocoder below) answers for it.
 */
@Config(shadows = LocationTest.HostGeocoder.class)
public class LocationTest extends AppTestBase {

    /** The host's geocoder: answers the one place the test puts the device at. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static so the app's own Geocoder instances see it; tests may swap it mid-test to change
         * the answered address, and null makes every lookup return an empty list.
         */
        static Address place;

        /**
         * Reports a geocoder as available, so the app takes the reverse-lookup path instead of
         * treating geocoding as absent.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and maxResults: every lookup returns at most the single place,
         * so the address depends only on what the test last set.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return place == null ? Collections.emptyList() : Collections.singletonList(place);
        }
    }

    // 运维服务中心 (the company's sign point, radius 300 m) and a spot 50 m from it; 东湖 is 6 km away
    private static final double NEAR_LAT = 30.2745, NEAR_LNG = 120.1553;
    /**
     * The far spot, 6081 m from the sign point as the server reports it, lies outside the 300 m
     * radius, so a punch there is a field punch.
     */
    private static final double DONGHU_LAT = 30.2470, DONGHU_LNG = 120.2101;

    /** The clock of rxbinding's throttling (RxJava 3 computation scheduler). */
    private final TestScheduler rxClock = new TestScheduler();
    /**
     * Controllers of screens opened through open(), so closeScreens() can take each one through
     * its lifecycle after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void hostDevice() {
        HostGeocoder.place = place("浙江省", "杭州市", "上城区", "东湖路", "18号");
        // Every request for the computation scheduler now gets rxClock, whose time stands still
        // until a test calls advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rxClock);
    }

    /**
     * Runs after every test, so a failed assertion still leaves no screen running and no scheduler
     * override in place.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Pause, stop and destroy follow the activity lifecycle order, so the screens' own
            // teardown code runs as on a device.
            screen.pause().stop().destroy();
        }
        // Restores RxJava's default schedulers, so the override does not leak into later tests.
        RxJavaPlugins.reset();
    }

    /**
     * The first tap is accepted; a second tap inside the five-second window is dropped; after the
     * clock moves on, the next tap punches out.
     */
    @Test
    public void aStaffMemberPunchesInAndOutFromTheHomeGridAndAQuickSecondTapIsIgnored() throws Exception {
        at(NEAR_LAT, NEAR_LNG, true);
        HomePageActivity home = login("13800000002", "123456");
        tap(decor(home), "签到");
        PositioningPunchInActivity punch = open(PositioningPunchInActivity.class).get();
        // The user's name arriving shows the screen's first server answer is in, before any
        // location fix is processed.
        waitFor(() -> "张运维".equals(text(punch, R.id.name)));
        // Lets the screen's periodic location run once, which fills in the department, address and
        // punch state below.
        nextFix();
        assertEquals("运维服务中心", text(punch, R.id.department));
        assertEquals("浙江省杭州市上城区东湖路18号", text(punch, R.id.location_tv));
        assertEquals("上班打卡", text(punch, R.id.state_name));
        waitFor(() -> ((Spinner) punch.findViewById(R.id.type_spinner)).getCount() == 2);
        View button = punch.findViewById(R.id.ShadowLayoutIntent);
        assertTrue(button.isEnabled());

        // Inside the 300 m radius the punch is recorded as in range with type 1 and the geocoded
        // address.
        button.performClick();
        waitFor(() -> "下班打卡".equals(text(punch, R.id.state_name)));
        assertTrue(ShadowToast.showedToast("打卡成功！"));
        assertTrue(text(punch, R.id.to_time_state).endsWith("已打卡"));
        JsonObject record = server.table("signRecords").get(0);
        assertTrue(record.get("signInInRange").getAsBoolean());
        assertEquals(1, record.get("signType").getAsInt());
        assertEquals("浙江省杭州市上城区东湖路18号", record.get("signInAddress").getAsString());

        // within five seconds a tap does nothing
        Dialog loading = LoadingDialog.getIntance().getBuilder();
        button.performClick();
        // The tap before this falls inside the throttle window; the test takes the unchanged
        // dialog instance as the sign that no new request started.
        assertSame(loading, LoadingDialog.getIntance().getBuilder());
        // Moves the throttle clock past its window, so the next click reaches the punch-out.
        rxClock.advanceTimeBy(5, TimeUnit.SECONDS);
        button.performClick();
        waitFor(() -> !record.get("signOutTime").isJsonNull());
        waitFor(() -> text(punch, R.id.off_time_state).endsWith("已打卡"));
        // Punch-out follows punch-in within seconds, so the stored hours stay below 0.01 h, which
        // is 36 s.
        assertEquals(0, record.get("hours").getAsDouble(), 0.01);
    }

    /**
     * Far from the sign point the screen switches to a field punch: a reason field shows and the
     * type spinner hides.
     */
    @Test
    public void outsideTheRangeAFieldPunchNeedsAReason() throws Exception {
        at(DONGHU_LAT, DONGHU_LNG, true);
        HomePageActivity home = login("13800000002", "123456");
        PositioningPunchInActivity punch = openFromMine(home).get();
        waitFor(() -> "张运维".equals(text(punch, R.id.name)));
        nextFix();
        assertEquals("外勤打卡", text(punch, R.id.state_name));
        assertEquals(View.VISIBLE, punch.findViewById(R.id.sign_reason_linear).getVisibility());
        assertEquals(View.GONE, punch.findViewById(R.id.type_spinner).getVisibility());

        // With the reason still empty the server is never called; the toast asks for the reason
        // first.
        punch.findViewById(R.id.ShadowLayoutIntent).performClick();
        assertTrue(ShadowToast.showedToast("请先输入打卡原因"));
        ((EditText) punch.findViewById(R.id.sign_reason)).setText("东湖变电站抢修");
        // The first click opened the throttle window, so the clock is moved on before the click
        // that actually submits.
        rxClock.advanceTimeBy(5, TimeUnit.SECONDS);
        punch.findViewById(R.id.ShadowLayoutIntent).performClick();
        waitFor(() -> server.table("signRecords").size() == 1);
        JsonObject record = server.table("signRecords").get(0);
        assertFalse(record.get("signInInRange").getAsBoolean());
        assertEquals("东湖变电站抢修", record.get("reason").getAsString());
        // The distance the server stores for the far spot, in metres.
        assertEquals(6081, record.get("signInDistance").getAsInt());
    }

    /**
     * Two refusals: first GPS is off, then GPS is on but the server has no sign point.
     */
    @Test
    public void withoutGpsOrASignPointThereIsNoPunch() throws Exception {
        // The GPS provider is switched off while the permission is granted, so the screen shows it
        // cannot punch and offers the location settings.
        at(NEAR_LAT, NEAR_LNG, false);
        HomePageActivity home = login("13800000002", "123456");
        ActivityController<PositioningPunchInActivity> screen = openFromMine(home);
        PositioningPunchInActivity punch = screen.get();
        waitFor(() -> "张运维".equals(text(punch, R.id.name)));
        assertEquals("无法打卡", text(punch, R.id.state_name));
        assertFalse(punch.findViewById(R.id.ShadowLayoutIntent).isEnabled());
        punch.findViewById(R.id.is_open_gps).performClick();
        // The GPS link starts the system location settings screen for a result.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(punch).getNextStartedActivityForResult().intent.getAction());
        // Closed here and removed from the list so closeScreens() does not take it through the
        // lifecycle a second time.
        screen.pause().stop().destroy();
        screens.remove(screen);

        at(NEAR_LAT, NEAR_LNG, true);
        // An empty sign-point table makes the server answer with no place to punch at, which
        // disables the button.
        server.table("signPoints").clear();
        PositioningPunchInActivity again = openFromMine(home).get();
        waitFor(() -> "张运维".equals(text(again, R.id.name)));
        nextFix();
        assertEquals("不能打卡", text(again, R.id.state_name));
        assertTrue(ShadowToast.showedToast("暂无打卡地点！"));
        assertFalse(again.findViewById(R.id.ShadowLayoutIntent).isEnabled());
    }

    /**
     * Task 1 is set to run today at a Hangzhou address while the geocoder reports Ningbo, so the
     * punch is refused until the geocoded city matches the task's city.
     */
    @Test
    public void duringATaskThePunchNeedsTheTaskCity() throws Exception {
        JsonObject task = server.find("tasks", "id", "1");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        task.addProperty("planBeginTime", today);
        task.addProperty("planEndTime", today);
        task.addProperty("taskAddress", "浙江省杭州市上城区东湖路18号");
        HostGeocoder.place = place("浙江省", "宁波市", "海曙区", "中山西路", "1号");
        at(DONGHU_LAT, DONGHU_LNG, true);
        HomePageActivity home = login("13800000002", "123456");
        tap(decor(home), "签到");
        PositioningPunchInActivity punch = open(PositioningPunchInActivity.class).get();
        // The screen first asks whether to take the unaccepted task; the negative button below
        // declines and leaves the punch screen open.
        waitFor(() -> dialogWith("该任务未接单，是否先去接单？") != null);
        assertEquals("任务内容： 东湖变电站故障指示器更换", text(punch, R.id.title_text));
        ((android.support.v7.app.AlertDialog) dialogWith("该任务未接单，是否先去接单？"))
                .getButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        nextFix();
        assertEquals("不能打卡", text(punch, R.id.state_name));
        assertFalse(punch.findViewById(R.id.ShadowLayoutIntent).isEnabled());

        // Switching the answered city to Hangzhou makes the next fix match the task city, so the
        // punch becomes possible.
        HostGeocoder.place = place("浙江省", "杭州市", "上城区", "东湖路", "18号");
        nextFix();
        assertEquals("上班打卡", text(punch, R.id.state_name));
        punch.findViewById(R.id.ShadowLayoutIntent).performClick();
        waitFor(() -> server.table("signRecords").size() == 1);
        // The record carries the task's id, showing the punch was tied to the task.
        assertEquals(1, server.table("signRecords").get(0).get("taskId").getAsInt());
    }

    /**
     * Calls the API directly, without screens, to check the refusals the server makes on its own.
     */
    @Test
    public void theServerKeepsThePunchRules() throws Exception {
        login("13800000002", "123456");
        CommonApiWrapper api = CommonApiWrapper.getInstance();
        String near = String.valueOf(NEAR_LAT), nearLng = String.valueOf(NEAR_LNG);
        // Punching out before any punch-in is refused.
        assertRefused("今天还没有上班打卡", api.signOutClock(new SignInOutMess(near, nearLng, 1, 0, "", "")));
        // A blank reason counts as none for a punch outside the range.
        assertRefused("不在打卡范围内（6081米），外勤打卡请填写事由",
                api.signInClock(new SignInOutMess(String.valueOf(DONGHU_LAT), String.valueOf(DONGHU_LNG), 0, 0, "", " ")));
        // The second int set to 11 is answered with the not-your-task refusal.
        assertRefused("不是您的任务", api.signInClock(new SignInOutMess(near, nearLng, 1, 11, "", "")));
        // The far spot is converted to Baidu coordinates, which the location sign-in call sends,
        // as the comment in the quick sign-in test notes.
        double[] baidu = MapUtil.gaoDeToBaidu(DONGHU_LNG, DONGHU_LAT);
        assertRefused("不在打卡范围内（距运维服务中心6081米），请到打卡页面外勤打卡",
                api.locationSign(String.valueOf(baidu[1]), String.valueOf(baidu[0])));

        // Blocks until the first answer, so the punch-in record exists before the duplicate is
        // tried.
        api.signInClock(new SignInOutMess(near, nearLng, 1, 0, "", "")).toBlocking().first();
        assertRefused("今天已经上班打卡", api.signInClock(new SignInOutMess(near, nearLng, 1, 0, "", "")));
        // the hours are counted from the stored punch-in
        JsonObject record = server.table("signRecords").get(0);
        // 150 × 60 × 1000 = 9,000,000 ms, which is 2.5 hours before now.
        long twoAndAHalfHoursAgo = System.currentTimeMillis() - 150 * 60 * 1000;
        record.addProperty("signInTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(twoAndAHalfHoursAgo)));
        api.signOutClock(new SignInOutMess(near, nearLng, 1, 0, "", "")).toBlocking().first();
        // Hours are counted from the rewritten punch-in time: 2.5 h, with 0.02 h (72 s) of slack
        // for the time the test takes.
        assertEquals(2.5, record.get("hours").getAsDouble(), 0.02);
        assertTrue(record.get("signOutInRange").getAsBoolean());
    }

    /**
     * The grid's quick sign-in checks the fine-location permission before signing in, and signs in
     * once the grant comes back.
     */
    @Test
    public void theQuickSignInOfTheHomeGridAsksForTheLocationFirst() throws Exception {
        at(NEAR_LAT, NEAR_LNG, true);
        // Denied first, so the tap has to request the permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomePageActivity home = login("13800000002", "123456");
        tap(decor(home), "签到");
        // The grid requests with code 200; the same code is passed back below.
        assertEquals(200, shadowOf(home).getLastRequestedPermission().requestCode);
        // Robolectric records the request but does not answer it, so the test grants the
        // permission and calls onRequestPermissionsResult itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ShadowToast.showedToast("签到成功！"));
        JsonObject record = server.table("signRecords").get(0);
        assertTrue(record.get("signInInRange").getAsBoolean());
        // the app sends Baidu coordinates; the server stores AMap's again
        assertEquals(NEAR_LAT, record.get("signInLat").getAsDouble(), 0.0001);
        assertEquals(NEAR_LNG, record.get("signInLng").getAsDouble(), 0.0001);
    }

    /**
     * Covers the whole life of a custom point on the point-selection screen, from adding one to
     * navigating to a stored one.
     */
    @Test
    public void mapPointsAreAddedRenamedFoundDeletedAndNavigatedTo() throws Exception {
        at(DONGHU_LAT, DONGHU_LNG, true);
        PointSelectionActivity map = openMapPoints();
        // The screen shows the geocoded place without province and city, which also shows the
        // first fix has been processed.
        waitFor(() -> "上城区东湖路18号".equals(text(map, R.id.now_location)));

        // a new point at the map's centre, then a second one there, which needs forcing
        addPoint(map, "东湖路新增点");
        waitFor(() -> ShadowToast.showedToast("添加成功"));
        JsonObject added = server.find("customPoints", "name", "东湖路新增点");
        // A new point takes the map's centre, which is the device's fix.
        assertEquals(DONGHU_LAT, added.get("latitude").getAsDouble(), 1e-6);
        assertEquals(DONGHU_LNG, added.get("longitude").getAsDouble(), 1e-6);
        addPoint(map, "东湖路重复点");
        waitFor(() -> dialogWith("是否强制上传该定位点？") != null);
        // The second point lies at the same spot, within 10 m of the first, so the server reports
        // the nearby point and the screen asks whether to force the upload.
        assertTrue(ShadowToast.showedToast("附近10米内已有点位：东湖路新增点"));
        ((android.support.v7.app.AlertDialog) dialogWith("是否强制上传该定位点？"))
                .getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.find("customPoints", "name", "东湖路重复点") != null);

        // search by name, rename, delete
        SerachLinear search = map.findViewById(R.id.serach_linear);
        search.radioButton1.performClick();
        search.edit_sear.setText("东湖路");
        search.button_sear.performClick();
        RecyclerView list = search.recyclerview;
        // Three rows: the two points just added plus 东湖路分支箱, which the server already holds.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        item(list, "东湖路重复点").findViewById(R.id.update_btn).performClick();
        // dialogWith searches newest first, so the cancel text finds the rename dialog just
        // opened.
        Dialog rename = dialogWith("取消");
        ((EditText) rename.findViewById(R.id.name_location)).setText("东湖路2号箱");
        rename.findViewById(R.id.update_right).performClick();
        waitFor(() -> item(list, "东湖路2号箱") != null);
        // Renaming keeps the stored position.
        assertEquals(DONGHU_LAT, server.find("customPoints", "name", "东湖路2号箱").get("latitude").getAsDouble(), 1e-6);
        item(list, "东湖路2号箱").findViewById(R.id.delete_btn).performClick();
        ((android.support.v7.app.AlertDialog) dialogWith("您确定要删除该点吗？"))
                .getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting one of the three rows leaves two.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(null, server.find("customPoints", "name", "东湖路2号箱"));

        // navigation is handed to the map app that is installed
        item(list, "东湖路分支箱").findViewById(R.id.navigation_btn).performClick();
        // Without the Baidu map package installed, picking it only shows a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.bd_map).performClick();
        assertTrue(ShadowToast.showedToast("尚未安装百度地图"));
        // Registering the package with the shadow package manager makes the app find the installed
        // map app.
        install(MapUtil.PN_GAODE_MAP);
        item(list, "东湖路分支箱").findViewById(R.id.navigation_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gd_map).performClick();
        Intent navigation = shadowOf(app).getNextStartedActivity();
        assertEquals(MapUtil.PN_GAODE_MAP, navigation.getPackage());
        // The navigation link carries the stored point's latitude and longitude as the
        // destination.
        assertTrue(navigation.getDataString(), navigation.getDataString().contains("&dlat=30.249&dlon=120.2101&"));

        search.edit_sear.setText("无此点");                                     // no match: no rows left
        search.button_sear.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertNull(item(list, "东湖路分支箱"));
    }

    /**
     * The nearby search reads each point's stored coordinates; spinner position 1 yields two rows,
     * position 5 yields three.
     */
    @Test
    public void nearbyPointsAreFoundFromTheirStoredCoordinates() throws Exception {
        at(DONGHU_LAT, DONGHU_LNG, true);
        PointSelectionActivity map = openMapPoints();
        waitFor(() -> "上城区东湖路18号".equals(text(map, R.id.now_location)));
        SerachLinear search = map.findViewById(R.id.serach_linear);
        // Switches the search panel to the nearby mode before choosing in the spinner.
        search.radioButton.performClick();
        choose(search.spinner1_per, 1);
        RecyclerView list = search.recyclerview;
        // the screen fills the list on the answer's thread: wait for the rows themselves
        waitFor(() -> list.getAdapter().getItemCount() == 2 && item(list, "东湖路分支箱") != null);
        assertNotNull(item(list, "东湖变电站环网柜"));
        choose(search.spinner1_per, 5);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && item(list, "南山配电房箱变") != null);
    }

    /**
     * Goes from the task list through the task's menu to the substation map, then saves a tapped
     * spot as the substation's new position and navigates to it.
     */
    @Test
    public void theTaskMenuShowsItsSubstationOnTheMapWhereANewPositionIsSet() throws Exception {
        at(DONGHU_LAT, DONGHU_LNG, true);
        HomePageActivity home = login("13800000002", "123456");
        tap(decor(home), "任务");
        StaffTaskListActivity tasks = next(StaffTaskListActivity.class);
        waitFor(() -> !LoadingDialog.getIntance().getBuilder().isShowing());   // the first load is in: a tab tapped earlier races with it
        // The third tab of the task list holds the task opened below.
        tasks.findViewById(R.id.radio3).performClick();
        RecyclerView list = tasks.findViewById(R.id.rcv_task_content);
        waitFor(() -> item(list, "东湖变电站加热器检修") != null);
        item(list, "东湖变电站加热器检修").performClick();
        StaffTaskDetailActivity detail = next(StaffTaskDetailActivity.class);
        waitFor(() -> !"".equals(text(detail, R.id.projectName)));
        detail.findViewById(R.id.edit_title).performClick();
        tap(shadowOf(app).getLatestPopupWindow().getContentView(), "查看地图");

        MapActivity map = next(MapActivity.class);
        // The substation's stored position as the map screen shows it.
        waitFor(() -> "站点经度：120.2101 纬度：30.2462".equals(text(map, R.id.show_jwd)));
        assertEquals(View.VISIBLE, map.findViewById(R.id.openMap).getVisibility());
        MapView mapView = map.findViewById(R.id.map);
        // Lays the screen out so the map view has a size for markers and touches.
        layout(decor(map));
        // The device marker's title is the geocoded place joined with hyphens.
        waitFor(() -> titles(mapView).contains("浙江省-杭州市-上城区-东湖路-18号"));

        // tap the map, then save the tapped place as the substation's position
        touch(mapView, MotionEvent.ACTION_DOWN, 700, 300);
        touch(mapView, MotionEvent.ACTION_UP, 700, 300);
        map.findViewById(R.id.edit_title).performClick();
        Dialog locate = dialogWith("上传当前定位为站点定位:");
        String lon = ((EditText) locate.findViewById(R.id.edit_lon)).getText().toString();
        String lat = ((EditText) locate.findViewById(R.id.edit_lat)).getText().toString();
        assertTrue(titles(mapView).contains("新定位 经度：" + lon + " 纬度：" + lat));
        ((EditText) locate.findViewById(R.id.edit_remark)).setText("北门");
        ((android.support.v7.app.AlertDialog) locate).getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Double.valueOf followed by string concatenation gives the same number form the screen
        // uses when it shows the saved values.
        String stored = "站点经度：" + Double.valueOf(lon) + " 纬度：" + Double.valueOf(lat);
        waitFor(() -> stored.equals(text(map, R.id.show_jwd)));
        JsonObject station = server.find("substations", "code", "ZS01");
        assertEquals("北门", station.get("remark").getAsString());

        install(MapUtil.PN_GAODE_MAP);
        map.findViewById(R.id.openMap).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gd_map).performClick();
        String uri = shadowOf(app).getNextStartedActivity().getDataString();
        assertTrue(uri, uri.contains("&dlat=" + Double.valueOf(lat) + "&dlon=" + Double.valueOf(lon) + "&"));
    }

    /**
     * The map screen reads its mode and codes from the user preferences, so each mode is opened by
     * writing them and building the activity.
     */
    @Test
    public void aBayAndADeviceGetTheirPositionsOnTheMap() throws Exception {
        at(DONGHU_LAT, DONGHU_LNG, true);
        login("13800000002", "123456");
        SharedPreferences user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
        // as the bay screen's menu opens the map
        user.edit().putString("mapActivity", "3").putString("bayCode", "JG01").putString("terminalCode", "JG01").commit();
        MapActivity bayMap = Robolectric.buildActivity(MapActivity.class).setup().get();
        waitFor(() -> "站点经度：120.2102 纬度：30.2463".equals(text(bayMap, R.id.show_jwd)));
        // Uploads a new bay position through the dialog; the server stores it as sent.
        locate(bayMap, "120.2111", "30.2471");
        waitFor(() -> "站点经度：120.2111 纬度：30.2471".equals(text(bayMap, R.id.show_jwd)));
        assertEquals("120.2111", server.find("bays", "code", "JG01").get("longitude").getAsString());
        // A latitude of 91.5 lies outside the −90 to 90 range, so the upload is refused.
        locate(bayMap, "120.3", "91.5");                                      // refused: the position stays whole
        // Two log entries under this tag, one per upload answer, show the refused upload has been
        // answered.
        waitFor(() -> ShadowLog.getLogsForTag("上传站点定位回传信息").size() == 2);
        // A fresh screen shows the earlier position, so the refusal left it unchanged.
        MapActivity reopened = Robolectric.buildActivity(MapActivity.class).setup().get();
        waitFor(() -> text(reopened, R.id.show_jwd).startsWith("站点经度"));
        assertEquals("站点经度：120.2111 纬度：30.2471", text(reopened, R.id.show_jwd));

        // as the device screen's menu opens it, for a device without a position yet
        user.edit().putString("mapActivity", "4").putString("terminalCode", "ZD01").commit();
        MapActivity deviceMap = Robolectric.buildActivity(MapActivity.class).setup().get();
        waitFor(() -> "当前设备未定位".equals(text(deviceMap, R.id.show_jwd)));
        assertEquals(View.GONE, deviceMap.findViewById(R.id.openMap).getVisibility());
        locate(deviceMap, "120.2105", "30.2466");
        waitFor(() -> "站点经度：120.2105 纬度：30.2466".equals(text(deviceMap, R.id.show_jwd)));
        assertEquals("30.2466", server.find("terminals", "code", "ZD01").get("latitude").getAsString());
    }

    /**
     * Navigates by route path, not by intent, so the route must resolve to the search screen.
     */
    @Test
    public void theMapSearchRouteOpensTheScreenAndASearchShowsWhatPoiSearchAnswers() throws Exception {
        ARouter.getInstance().build("/main/MapSearchActivity").navigation();
        MapSearchActivity search = next(MapSearchActivity.class);
        type(search, R.id.edit_search, "东湖变电站");
        search.findViewById(R.id.btn_search).performClick();
        // the search jar's answer here, without the vendor's service: its own error code
        int code = 0;
        try {
            // Runs the same query through the search library directly to learn the error code it
            // gives in the test environment.
            new PoiSearch(app, new PoiSearch.Query("东湖变电站", "", "")).searchPOI();
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        String answer = "error code is " + code;
        // The screen shows the library's error code in a toast.
        waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- the device ----

    /** Puts the device at the place with location permission; gps says whether its location is switched on. */
    private void at(double latitude, double longitude, boolean gps) {
        // Both location permissions are granted on every call, so only the gps flag decides
        // whether the screen can locate.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // The network provider is always off, so the GPS fix is the only location the screen can
        // get.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamped with the current time, so the fix is fresh when the screen reads it.
        fix.setTime(System.currentTimeMillis());
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static Address place(String province, String city, String district, String street, String number) {
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setThoroughfare(street);
        address.setSubThoroughfare(number);
        address.setAddressLine(0, province + city + district + street + number);
        return address;
    }

    /** The punch screen locates every 3 s. */
    private static void nextFix() throws Exception {
        // Advances the main looper's clock by three seconds, running every task due in that span,
        // including the screen's next location request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> true);
    }

    /**
     * Registers the package with the shadow package manager, so the app's check for an installed
     * map app finds it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    // ---- the screens ----

    /** Like next(), with the screen's controller, which is kept to close the screen after the test. */
    @Override
    protected <T extends Activity> ActivityController<T> open(Class<T> screen) throws Exception {
        // The base class opens the screen; keeping the controller is what lets closeScreens()
        // close it.
        ActivityController<T> controller = super.open(screen);
        screens.add(controller);
        return controller;
    }

    /** Mine tab -> the header's sign-in. */
    private ActivityController<PositioningPunchInActivity> openFromMine(HomePageActivity home) throws Exception {
        // The tab tagged 2 is the Mine tab; idling the main looper lets the tab switch finish
        // before the header is tapped.
        home.findViewById(R.id.ll_home_tabs).findViewWithTag(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(home.findViewById(R.id.user_sign_in), "签到");
        return open(PositioningPunchInActivity.class);
    }

    /** Mine tab -> 地图选点选择区域. */
    private PointSelectionActivity openMapPoints() throws Exception {
        // Logs in first, then opens the item from the Mine tab.
        mine(login("13800000002", "123456"), "地图选点选择区域");
        PointSelectionActivity map = next(PointSelectionActivity.class);
        // Laid out so the map and the search panel have sizes before the test uses them.
        layout(decor(map));
        return map;
    }

    /**
     * Adds a point at the map's centre: opens the add dialog, takes the newest dialog, types the
     * name and confirms.
     */
    private static void addPoint(PointSelectionActivity map, String name) {
        map.findViewById(R.id.add_point).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edit_add)).setText(name);
        add.findViewById(R.id.right).performClick();
    }

    /** The map screen's 定位 dialog, filled in and confirmed. */
    private static void locate(MapActivity map, String longitude, String latitude) {
        map.findViewById(R.id.edit_title).performClick();
        Dialog locate = dialogWith("上传当前定位为站点定位:");
        ((EditText) locate.findViewById(R.id.edit_lon)).setText(longitude);
        ((EditText) locate.findViewById(R.id.edit_lat)).setText(latitude);
        ((android.support.v7.app.AlertDialog) locate).getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Collects the titles of the markers on screen, so assertions can look for a marker by its
     * title.
     */
    private static List<String> titles(MapView mapView) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : mapView.getMap().getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /**
     * Down time and event time are both now; the event is recycled after dispatch to return it to
     * the pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The spinner reports a selection during layout, so laying out the root after setSelection
     * makes the screen act on the choice.
     */
    private static void choose(Spinner spinner, int position) throws Exception {
        spinner.setSelection(position);
        layout(spinner.getRootView());
        waitFor(() -> true);
    }

    /** The showing dialog with the text (title, message or a button). */
    private static Dialog dialogWith(String text) {
        // Copied before reversing, so the shadow's own list keeps its order; reversed so the
        // newest dialog is checked first.
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            // Dismissed dialogs stay in the shown list, so only those still showing count.
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        // Null when no showing dialog holds the text, which callers use as a not-yet condition
        // while waiting.
        return null;
    }
}

/*
 * Robolectric tests of the new-task notification service that login starts. Each test takes the
 * intent login passed to startService and builds NotificationService from it, so the test can
 * first choose whether the app looks foreground or background. Setup routes Rx computation timers
 * to the main looper, so the polls are driven by moving that looper's clock. The first test checks
 * the notification, its count, its channel and its tap intent, and that the next poll counts a
 * task marked new again. The second checks that a failed poll is retried, and that in the
 * foreground only an in-app badge is set.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.elrelix.yw.utillib.BadgeManager;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.fragment.MainTradeFragment;
import com.elrelix.ywmiss.os.mvp.fragment.StaffTaskFragment;
import com.elrelix.ywmiss.os.service.NotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

/**
 * Notified about new tasks: the service started at login polls the new (ORIGIN) tasks.
 */
public class NotificationTest extends AppTestBase {

    /**
     * Fetched again in each setup; the assertions read the active notifications and Robolectric's
     * shadow record of them by NOTIFY_ID.
     */
    private NotificationManager notifications;

    @Before
    public void pollOnTheMainLoopersClock() throws Exception {
        // the 5-minute wait between polls (an Rx timer) runs on the main looper, whose clock the test moves
        RxJavaHooks.setOnComputationScheduler(scheduler -> AndroidSchedulers.mainThread());
        // Clears BadgeManager's static _ins field so a badge from an earlier test doesn't carry
        // over into this one.
        resetStatic(BadgeManager.class, "_ins");
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void resetHooks() {
        // Undoes the computation-scheduler hook so later test classes get the real Rx schedulers
        // again.
        RxJavaHooks.reset();
    }

    @Test
    public void inTheBackgroundTheNewTasksAreNotifiedWithTheLauncherBadgeAndTheNextPollCountsAgain() throws Exception {
        // Login only requests the service; it doesn't run it, so the next started-service intent
        // is read and the service is built by hand below.
        login("13800000002", "123456");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // Must come before startCommand so that the very first poll already sees the process as
        // cached rather than foreground.
        runInTheBackground();
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);

        // The poll runs after startCommand returns, so the test waits until exactly one
        // notification is active.
        waitFor(() -> notifications.getActiveNotifications().length == 1);
        Notification notice = shadowOf(notifications).getNotification(NotificationService.NOTIFY_ID);
        assertEquals("您有3条新任务", shadowOf(notice).getContentText());   // tasks 1, 2 and 12, not read yet
        assertEquals(3, notice.number);                                     // the launcher badge
        assertEquals("notice", notice.getChannelId());

        // The intent saved in the notification's PendingIntent is the one a tap would open.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(StaffTaskFragment.class.getName(), tap.getStringExtra("fragmentName"));
        // The home screen opened with the tap intent shows MainTradeFragment as its visible tab,
        // even though the intent names StaffTaskFragment.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, tap).setup().get();
        assertEquals(MainTradeFragment.class, visibleTab(home));

        // Task 3 is flagged as not notified on the fake server, so the next poll finds four new
        // tasks: the earlier three plus this one.
        server.find("tasks", "id", "3").addProperty("notified", false);   // one more new task before the next poll
        // Waits until the service has scheduled its next poll about five minutes ahead; idling
        // before the timer exists would fire nothing.
        waitForAWaitOf(Duration.ofMinutes(5));
        // Moving the main looper's clock five minutes fires the Rx timer, which the setup hook put
        // on that looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor(() -> shadowOf(notifications).getNotification(NotificationService.NOTIFY_ID).number == 4);
        assertEquals("您有4条新任务", shadowOf(shadowOf(notifications).getNotification(NotificationService.NOTIFY_ID)).getContentText());
    }

    @Test
    public void inTheForegroundOnlyTheHomeTabIsBadgedAndAFailedPollIsRetriedHalfAnHourLater() throws Exception {
        login("13800000002", "123456");
        Intent started = shadowOf(app).getNextStartedService();
        // The server-side login from another device voids this device's session, so the service's
        // first poll fails.
        server.login(2, "another-device");                                 // the poll's login is taken over
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        waitForAWaitOf(Duration.ofMinutes(30));
        // After 29 of the 30 minutes the retry has not run yet, so no badge is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertNull(badge());

        // A fresh login makes the session valid again; no runInTheBackground here, so the app
        // counts as foreground.
        login("13800000002", "123456");                                    // logged in again on this device
        // The last minute fires the retry, which now succeeds; it sets the in-app badge to 3 and
        // posts no notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> "3".equals(badge()));
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    /** Until something waits about that long (a minute less at most) on the main looper. */
    private static void waitForAWaitOf(Duration wait) throws Exception {
        // Holds once the latest task scheduled on the main looper is due later than now plus the
        // wait minus one minute; with a 5-minute wait and uptime 1,000 ms, that task must be due
        // after 241,000 ms.
        waitFor(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
                > SystemClock.uptimeMillis() + wait.toMillis() - 60_000);
    }

    private void runInTheBackground() {
        // Reports the app's own process to ActivityManager with IMPORTANCE_CACHED, so the app does
        // not count as foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
    }

    /**
     * Returns the class of the first visible support fragment, or null when none is visible.
     */
    private static Class<?> visibleTab(HomePageActivity home) {
        for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }
}

/**
 * Stand-in for badger (com.leethink.badger), which no registry serves: only the member this app
 * calls (NotificationService), written from its caller. Uses the platform's own badge mechanism:
 * the launcher shows Notification.number of the app's active notifications.
 */
package com.leethink.badger;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class BadgeUtil {

    private BadgeUtil() {
    }

    /**
     * 发送带角标数的通知。
     * thisNotifyCount 是本条通知新增的条数，count 是角标总数；平台角标只取 notification.number，
     * 而同一个 notifyId 的通知会被替换，所以这里写入总数 count。
     */
    public static void sendBadgeNotification(Notification notification, int notifyId, Context context,
                                             int thisNotifyCount, int count, NotificationManager manager) {
        notification.number = count;
        manager.notify(notifyId, notification);
    }
}

/*
 * Turns the new-task counts from the polling handler into in-app events and a status-bar
 * notification. onCreate registers a callback with the handler's singleton, and each positive
 * count goes to sendSimplestNotificationWithAction. That method always posts the badge and
 * notified-status events on EventBus, but builds the channel, the click intent and the
 * notification only when the app is in the background. The notification uses NOTIFY_ID, so the
 * static cancelTaskNotification can remove it from anywhere.
 */
package com.elrelix.ywmiss.os.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.elrelix.yw.utillib.ApplicationUtil;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.NotificationUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.handler.PollingTaskHandler;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.commonInterface.PollinTaskCallBack;
import com.elrelix.ywmiss.os.mvp.event.ModificationTasNotifiedStatusEvent;
import com.elrelix.ywmiss.os.mvp.event.TaskBadgeEvent;
import com.elrelix.ywmiss.os.mvp.fragment.StaffTaskFragment;
import com.leethink.badger.BadgeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 通知到状态栏的消息任务通知
 */
public class NotificationService extends Service {

    /**
     * Used both when posting and by cancelTaskNotification, so a new count replaces the earlier
     * notification and one cancel clears it.
     */
    public static final int NOTIFY_ID = 103;

    /**
     * The service works only when started; any attempt to bind throws.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");

    }
    public static final String TAG = "NotificationService";
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate");
        // Counts arrive in sendNumNotification; text messages passed to sendMsgNotification are
        // ignored.
        PollingTaskHandler.getIntstance().getNeedNotifiedTask(new PollinTaskCallBack() {
            @Override
            public void sendNumNotification(int obj) {
                // Counts of zero or less become 0, which the sender drops, so only positive counts
                // produce anything.
                if (obj <= 0) {
                    sendSimplestNotificationWithAction(NotificationService.this,0);
                } else {
                    sendSimplestNotificationWithAction(NotificationService.this,obj);
                }

            }

            @Override
            public void sendMsgNotification(String s) {

            }
        });

    }

    /**
     * 发送新任务数量的通知并更新角标
     * @param mContext
     * @param content 新任务数量
     */
    private void sendSimplestNotificationWithAction(Context mContext, int content){
        // Nothing is posted, not even the in-app events, when the count is not positive or the
        // user has turned notifications off.
        if (content <= 0) {
            return;
        }
        if (!NotificationUtil.checkNotificationsEnabled(mContext)) {
            return;

        }
        // In-app listeners get the new count and the notified flag in every case. The status-bar
        // entry is posted only when the app is not in the foreground.
        EventBus.getDefault().post(new TaskBadgeEvent(content, "sendSimplestNotificationWithAction"));
        EventBus.getDefault().post(new ModificationTasNotifiedStatusEvent(true,null));
        if (ApplicationUtil.isRunningForeground(mContext)) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        String taskChannelId = null;

        // Notification channels exist only from API 26. Below that, taskChannelId stays null when
        // it is passed to the builder.
        if (Build.VERSION.SDK_INT >= 26) {
            String id = "notice";
            String description = "消息提醒";
            NotificationChannel channel = new NotificationChannel(id, description,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            channel.enableLights(true);
            // 设置灯光 红色
            channel.setLightColor(Color.RED);
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
            // 设置振动
            channel.enableVibration(true);
            // The values alternate wait and vibrate times in milliseconds: three 500 ms pulses,
            // each after a 100 ms pause.
            channel.setVibrationPattern(new long[]{100, 500, 100, 500, 100, 500});
            manager.createNotificationChannel(channel);
            taskChannelId = id;
        }

        //点击通知，打开任务页
        Intent notificationIntent = new Intent(mContext, HomePageActivity.class);
        // Carries the task fragment's class name to HomePageActivity. With request code 0 and
        // FLAG_UPDATE_CURRENT, every post reuses one PendingIntent and refreshes its extras.
        notificationIntent.putExtra("fragmentName", StaffTaskFragment.class.getName());
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, taskChannelId)
                .setSmallIcon(R.mipmap.ywiot_launcher).setAutoCancel(true)
                .setContentTitle("消息提醒")
                .setContentText(String.format("您有%s条新任务",content))
                .setContentIntent(pendingIntent).setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);

        Notification notification = builder.build();
        // The count goes to BadgeUtil along with the manager and NOTIFY_ID, and BadgeUtil posts
        // the built notification.
        BadgeUtil.sendBadgeNotification(notification,NOTIFY_ID,getApplicationContext(),content,content,manager);
    }
    /**
     * This is static so other components can clear the task notification without a service
     * instance. It removes only the entry posted under NOTIFY_ID.
     */
    public static void cancelTaskNotification(Context mContext) {
        // 获取NotificationManager实例
        NotificationManager notifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        //取消并删除之前的通知
        notifyManager.cancel(NOTIFY_ID);
    }

}

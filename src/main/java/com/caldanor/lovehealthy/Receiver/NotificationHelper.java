/*
 * Posts one notification per call on the "message" channel. On Android O and later the channel is
 * created first. Then a PendingIntent for the given intent is built, and the notification is shown
 * under the helper's running counter. Tapping it opens that intent and dismisses it.
 */
package com.caldanor.lovehealthy.Receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.NotificationBean;

/**
 * Posts the app's message notifications; a tap opens the given intent.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "message";
    private static NotificationHelper instance;
    /**
     * Used as both the PendingIntent request code and the notification id, then increased, so a
     * new notification neither replaces an earlier one nor overwrites its intent.
     */
    private int nextId = 1;

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public void showNotification(NotificationBean bean, Intent intent, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's user-visible name is taken from the bean's title.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, bean.getTitle(),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, nextId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(bean.getTitle())
                .setContentText(bean.getMessage())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(nextId++, builder.build());
    }
}

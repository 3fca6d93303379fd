package io.foxtrot.android.sdk.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import io.foxtrot.android.sdk.StringResourceIds;

/**
 * Keeps the app in the foreground, with an ongoing notification, while a driver's session runs so that
 * location recording and uploads go on with the screen off. FoxtrotSDK starts it at login and stops it at logout.
 */
public class ForegroundFoxtrotService extends Service {
    private static final String CHANNEL_ID = "foxtrot_sdk";
    private static final int NOTIFICATION_ID = 7301;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, buildNotification());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(StringResourceIds.fxt_channel_name), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(getString(StringResourceIds.fxt_channel_description));
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getString(StringResourceIds.fxt_foreground_title))
                .setContentText(getString(StringResourceIds.fxt_foreground_text))
                .setOngoing(true)
                .build();
    }
}

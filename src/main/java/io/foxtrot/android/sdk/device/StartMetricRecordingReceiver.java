package io.foxtrot.android.sdk.device;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import io.foxtrot.android.sdk.device.location.SettingsLocationSettings;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.device.metrics.providers.BatteryLevelCollector;
import io.foxtrot.android.sdk.device.metrics.providers.DataUsageCollector;
import io.foxtrot.android.sdk.device.metrics.providers.DeviceSettingsCollector;
import io.foxtrot.android.sdk.device.metrics.providers.MetricCollector;
import io.foxtrot.android.sdk.device.metrics.providers.UptimeCollector;
import io.foxtrot.android.sdk.route.DeviceMetricStoreImpl;
import io.foxtrot.deps.google.guava.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Records the device metrics (battery level, uptime, data usage, device settings) into the metric store each
 * time it is started: once when the SDK starts, then by an inexact repeating alarm while it is scheduled.
 */
public class StartMetricRecordingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        List<MetricCollector> collectors = ImmutableList.of(
                BatteryLevelCollector.create(appContext),
                UptimeCollector.create(appContext),
                DataUsageCollector.create(appContext),
                DeviceSettingsCollector.create(appContext, SettingsLocationSettings.create(appContext)));
        Collection<DeviceMetricData> metrics = new ArrayList<>();
        for (MetricCollector collector : collectors) {
            metrics.addAll(collector.collect());
        }
        DeviceMetricStoreImpl.create(appContext).saveAll(metrics);
    }

    public void scheduleMetricAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmIntent(context));
    }

    public void cancelMetricAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context));
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, StartMetricRecordingReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

/*
 * Base for broadcast receivers that turn an intent into device metrics. The final onReceive fixes
 * the order of steps: create a store and a metric factory from the context, ask the subclass's
 * collect for metrics, save them all, then run the onPostReceive hook. Subclasses supply collect
 * and may override the hook.
 */
package io.foxtrot.android.sdk.device.metrics.collectors.receivers;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import io.foxtrot.android.sdk.device.metrics.DefaultDeviceMetricFactory;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricFactory;
import io.foxtrot.android.sdk.route.DeviceMetricStoreImpl;

import java.util.Collection;

public abstract class MetricBroadcastReceiver extends WakefulBroadcastReceiver {

  public static final int DEFAULT_VALUE = 0;

  @Override
  public final void onReceive(Context context, Intent intent) {
    DeviceMetricStoreImpl       store            = DeviceMetricStoreImpl.create(context);
    DefaultDeviceMetricFactory  metricFactory    = DefaultDeviceMetricFactory.create(context);
    // The subclasses in this package return an empty collection instead of null when they have
    // nothing to report.
    Collection<DeviceMetricData> collectedMetrics = collect(context, intent, metricFactory);

    store.saveAll(collectedMetrics);
    onPostReceive(context, intent);
  }

  // Hook run after the collected metrics have been stored
  void onPostReceive(Context context, Intent intent) {}

  abstract Collection<DeviceMetricData> collect(Context context, Intent intent, DeviceMetricFactory factory);


}

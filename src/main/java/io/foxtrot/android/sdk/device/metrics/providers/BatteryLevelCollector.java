/*
 * Samples the battery charge and charging source on demand and wraps them as one battery-level
 * metric. collect reads the last battery-changed broadcast without registering a real receiver. It
 * derives a charge fraction and maps the plug type to a label, then serialises both into JSON for
 * the metric factory.
 */
package io.foxtrot.android.sdk.device.metrics.providers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import io.foxtrot.android.sdk.device.metrics.DefaultDeviceMetricFactory;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricFactory;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricType;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.Collection;
import java.util.Collections;

public class BatteryLevelCollector implements MetricCollector {

  private final Context               context;
  private final DeviceMetricFactory   metricFactory;

  private BatteryLevelCollector(Context context, DeviceMetricFactory metricFactory) {
    this.context       = context;
    this.metricFactory = metricFactory;
  }

  public static BatteryLevelCollector create(Context context) {
    DeviceMetricFactory metricFactory = DefaultDeviceMetricFactory.create(context);
    return new BatteryLevelCollector(context, metricFactory);
  }

  @Override
  public Collection<DeviceMetricData> collect() {
    // Sticky broadcast: registering a null receiver returns the last battery status
    Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    // With no battery status available, nothing is reported rather than a metric built from
    // default values.
    if (batteryStatus == null) {
      return Collections.emptyList();
    }

    int   level      = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    int   scale      = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    // This is a fraction, not a percent: level 45 on scale 100 gives 0.45. A missing extra falls
    // back to -1, so with both extras missing the result is -1/-1 = 1.0.
    float percentage = (float)level / (float)scale;
    int   chargeSrc  = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

    // Plug types are checked in the order AC, USB, wireless. Any other value maps to
    // "not_charging", including 0 (running on battery) and the -1 default.
    ImmutableMap<String, String> data = ImmutableMap.of(
      "charging_source",
      chargeSrc == BatteryManager.BATTERY_PLUGGED_AC
        ? "ac_charging" : chargeSrc == BatteryManager.BATTERY_PLUGGED_USB
        ? "usb_charging" : chargeSrc == BatteryManager.BATTERY_PLUGGED_WIRELESS
        ? "wireless_charging"
        : "not_charging",
      "battery_percentage", String.valueOf(percentage));

    return ImmutableSet.of(metricFactory.create(DeviceMetricType.BATTERY_LEVEL, JsonUtils.toJson(data)));
  }
}

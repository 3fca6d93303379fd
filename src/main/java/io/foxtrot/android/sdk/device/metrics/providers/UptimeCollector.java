/*
 * Captures the device's clock readings, an installation nonce and clock calibration data as one
 * uptime metric. collect gathers elapsed realtime, uptime and JVM nano time as strings. It adds
 * the nonce and every calibration entry, then serialises the map to JSON.
 */
package io.foxtrot.android.sdk.device.metrics.providers;

import android.content.Context;
import android.os.SystemClock;

import io.foxtrot.android.sdk.data_source.clock.BootResetClockCalibrator;
import io.foxtrot.android.sdk.device.metrics.DefaultDeviceMetricFactory;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricFactory;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricType;
import io.foxtrot.android.sdk.route.SessionPreferencesNonceSource;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.Collection;

public class UptimeCollector implements MetricCollector {

  private final Context             context;
  private final DeviceMetricFactory metricFactory;

  private UptimeCollector(Context context, DeviceMetricFactory metricFactory) {
    this.context       = context;
    this.metricFactory = metricFactory;
  }

  public static UptimeCollector create(Context context) {
    return new UptimeCollector(context, DefaultDeviceMetricFactory.create(context));
  }

  @Override
  public Collection<DeviceMetricData> collect() {
    ImmutableMap.Builder<String, Object> builder = new ImmutableMap.Builder<>();

    // elapsedRealtime keeps counting during deep sleep, while uptimeMillis stops. Their difference
    // is therefore time spent asleep since boot. Both reset at reboot, and nanoTime has an
    // arbitrary origin.
    builder.put("elapsed_realtime", String.valueOf(SystemClock.elapsedRealtime()));
    builder.put("uptime_millis",    String.valueOf(SystemClock.uptimeMillis()));
    builder.put("nano_time",        String.valueOf(System.nanoTime()));

    builder.put("installation_nonce",
      SessionPreferencesNonceSource.create(context).getInstallationNonce());

    // Adds the clock calibration entries to the reported values
    Stream.of(BootResetClockCalibrator.getInstance(context).getCalibrationData().entrySet())
      .forEach(builder::put);

    return ImmutableSet.of(metricFactory.create(DeviceMetricType.UPTIME, JsonUtils.mapToJson(builder.build())));
  }
}

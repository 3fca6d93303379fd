/*
 * Reports the total bytes received and sent by this app's UID as one data-usage metric. collect
 * reads both counters from TrafficStats and passes them to a metric factory as a JSON map.
 */
package io.foxtrot.android.sdk.device.metrics.providers;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

import io.foxtrot.android.sdk.device.metrics.DefaultDeviceMetricFactory;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricFactory;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricType;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.Collection;

public class DataUsageCollector implements MetricCollector {

  private final Context             context;
  private final DeviceMetricFactory metricFactory;

  private DataUsageCollector(Context context, DeviceMetricFactory metricFactory) {
    this.context       = context;
    this.metricFactory = metricFactory;
  }

  public static DataUsageCollector create(Context context) {
    return new DataUsageCollector(context, DefaultDeviceMetricFactory.create(context));
  }

  @Override
  public Collection<DeviceMetricData> collect() {
    // These are cumulative totals since boot, not deltas since the last report. On devices without
    // per-UID counters, TrafficStats returns UNSUPPORTED (-1), and that value goes into the
    // payload unchanged.
    long rx = TrafficStats.getUidRxBytes(Process.myUid());
    long tx = TrafficStats.getUidTxBytes(Process.myUid());

    ImmutableMap<String, Object> data = ImmutableMap.of(
      "rx_bytes", rx,
      "tx_bytes", tx
    );

    return ImmutableSet.of(DefaultDeviceMetricFactory.create(context)
      .create(DeviceMetricType.DATA_USAGE, JsonUtils.mapToJson(data)));
  }
}

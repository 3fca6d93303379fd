/*
 * Contract for sources that produce device metrics each time collect is called.
 */
package io.foxtrot.android.sdk.device.metrics.providers;

import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;

import java.util.Collection;

public interface MetricCollector {
  Collection<DeviceMetricData> collect();
}

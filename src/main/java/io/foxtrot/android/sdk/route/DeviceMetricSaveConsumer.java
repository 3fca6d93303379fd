/*
 * Saves one device metric by copying the DeviceMetricData into a DeviceMetric model and calling
 * save on it.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.android.sdk.device.metrics.DeviceMetric;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class DeviceMetricSaveConsumer implements Consumer {
  public final DeviceMetricData metric;

  @Override
  public final void accept(Object wrapper) {
    DeviceMetricData metric = this.metric;
    DatabaseDefinition database = (DatabaseDefinition) wrapper;
    // The stored data object is not saved itself; only the DeviceMetric copy made here is written.
    DeviceMetric.copy(metric).save();
  }

  public DeviceMetricSaveConsumer(DeviceMetricData metric) {
    this.metric = metric;
  }
}

/*
 * Saves a batch of device metric data as DeviceMetric rows when run with a database definition.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.BaseModel;

import io.foxtrot.android.sdk.device.metrics.DeviceMetric;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Collection;

public final class DeviceMetricBulkSaveConsumer implements Consumer {
  public final Collection metrics;

  @Override
  public final void accept(Object wrapper) {
    Collection<io.foxtrot.android.sdk.device.metrics.DeviceMetricData> metrics = this.metrics;
    DatabaseDefinition database = (DatabaseDefinition) wrapper;
    // Each item is copied into a DeviceMetric and saved one at a time. An empty collection saves
    // nothing, and the cast throws ClassCastException for an argument that is not a
    // DatabaseDefinition.
    Stream.of(metrics)
        .map(DeviceMetric::copy)
        .forEach(BaseModel::save);
  }

  public DeviceMetricBulkSaveConsumer(Collection metrics) {
    this.metrics = metrics;
  }
}

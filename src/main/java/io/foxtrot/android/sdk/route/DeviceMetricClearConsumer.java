/*
 * Deletes every DeviceMetric row; a single shared INSTANCE is enough because the consumer holds no
 * state.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import io.foxtrot.android.sdk.device.metrics.DeviceMetric;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class DeviceMetricClearConsumer implements Consumer {
  public static final DeviceMetricClearConsumer INSTANCE = new DeviceMetricClearConsumer();

  @Override
  public final void accept(Object wrapper) {
    DatabaseDefinition database = (DatabaseDefinition) wrapper;
    // The delete has no WHERE clause, so it empties the whole table.
    SQLite.delete(DeviceMetric.class).execute();
  }

  private DeviceMetricClearConsumer() {}
}

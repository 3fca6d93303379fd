package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;

import db.sql.util.Queries;
import io.foxtrot.android.sdk.device.metrics.DeviceMetric;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class DeviceMetricClearConsumer implements Consumer {
  public static final DeviceMetricClearConsumer INSTANCE = new DeviceMetricClearConsumer();

  @Override
  public final void accept(Object wrapper) {
    b_2 database = (b_2) wrapper;
    Queries.deleteFrom(DeviceMetric.class).e();
  }

  private DeviceMetricClearConsumer() {}
}

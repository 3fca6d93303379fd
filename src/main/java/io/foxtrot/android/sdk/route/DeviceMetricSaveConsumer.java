package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;

import io.foxtrot.android.sdk.device.metrics.DeviceMetric;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class DeviceMetricSaveConsumer implements Consumer {
  public final DeviceMetricData metric;

  @Override
  public final void accept(Object wrapper) {
    DeviceMetricData metric = this.metric;
    b_2 database = (b_2) wrapper;
    DeviceMetric.copy(metric).save();
  }

  public DeviceMetricSaveConsumer(DeviceMetricData metric) {
    this.metric = metric;
  }
}

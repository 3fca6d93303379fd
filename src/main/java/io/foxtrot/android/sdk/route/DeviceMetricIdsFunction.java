package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.u.a_2;

import io.foxtrot.android.sdk.device.metrics.DeviceMetric;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricAdapter;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class DeviceMetricIdsFunction implements Function {
  public static final DeviceMetricIdsFunction INSTANCE = new DeviceMetricIdsFunction();

  @Override
  public final Object apply(Object wrapper) {
    b_2 database = (b_2) wrapper;
    a_2[] columns = new a_2[]{
        DeviceMetricAdapter.ID
    };
    Select select = new Select(columns);
    return Stream.of(new From<>(
        select, DeviceMetric.class).m())
        .map(DeviceMetric::getId)
        .collect(StreamCollectors.toImmutableList());
  }

  private DeviceMetricIdsFunction() {}
}

package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.o;

import db.sql.util.Queries;
import io.foxtrot.android.sdk.device.metrics.DeviceMetric;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricAdapter;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Set;

public final class DeviceMetricDeleteConsumer implements Consumer {
  public final Set ids;

  @Override
  public final void accept(Object wrapper) {
    Set ids = this.ids;
    b_2 database = (b_2) wrapper;
    From from = Queries.deleteFrom(DeviceMetric.class);
    o[] conditions = new o[]{
        DeviceMetricAdapter.ID.i(ids)
    };
    new Where(from, conditions).e();
  }

  public DeviceMetricDeleteConsumer(Set ids) {
    this.ids = ids;
  }
}

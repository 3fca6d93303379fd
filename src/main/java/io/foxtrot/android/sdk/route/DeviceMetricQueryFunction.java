package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.u.a_2;

import io.foxtrot.android.sdk.device.metrics.DeviceMetric;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricAdapter;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Set;

public final class DeviceMetricQueryFunction implements Function {
  public final Set ids;

  @Override
  public final Object apply(Object wrapper) {
    Set ids = this.ids;
    b_2 database = (b_2) wrapper;
    a_2[] columns = new a_2[]{};
    Select select = new Select(columns);
    From from = new From<>(
        select, DeviceMetric.class);
    o[] conditions = new o[]{
        DeviceMetricAdapter.ID.i(ids)
    };
    return new Where(from, conditions).m();
  }

  public DeviceMetricQueryFunction(Set ids) {
    this.ids = ids;
  }
}

/*
 * Deletes the DeviceMetric rows whose id is in the stored set, run against a database definition
 * passed as an untyped argument.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import io.foxtrot.android.sdk.device.metrics.DeviceMetric;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricAdapter;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Set;

public final class DeviceMetricDeleteConsumer implements Consumer {
  public final Set ids;

  @Override
  public final void accept(Object wrapper) {
    Set ids = this.ids;
    DatabaseDefinition database = (DatabaseDefinition) wrapper;
    From from = SQLite.delete(DeviceMetric.class);
    // The set becomes an SQL IN condition on the id column. For ids {3, 7}, only rows 3 and 7 are
    // removed, and ids that have no row simply match nothing.
    SQLOperator[] conditions = new SQLOperator[]{
        DeviceMetricAdapter.id.in(ids)
    };
    new Where(from, conditions).execute();
  }

  public DeviceMetricDeleteConsumer(Set ids) {
    this.ids = ids;
  }
}

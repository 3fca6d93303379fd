/*
 * Loads the DeviceMetric rows whose ids appear in the stored set and returns them as a list.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import io.foxtrot.android.sdk.device.metrics.DeviceMetric;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricAdapter;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Set;

public final class DeviceMetricQueryFunction implements Function {
  public final Set ids;

  @Override
  public final Object apply(Object wrapper) {
    Set ids = this.ids;
    DatabaseDefinition database = (DatabaseDefinition) wrapper;
    // With no columns given, the Select asks for all columns, so each returned model is fully
    // populated.
    IProperty[] columns = new IProperty[]{};
    Select select = new Select(columns);
    From from = new From<>(
        select, DeviceMetric.class);
    // The id IN condition matches only ids present in the table; for a set of {1, 2, 9} where only
    // 1 and 2 exist, two rows are returned.
    SQLOperator[] conditions = new SQLOperator[]{
        DeviceMetricAdapter.id.in(ids)
    };
    return new Where(from, conditions).queryList();
  }

  public DeviceMetricQueryFunction(Set ids) {
    this.ids = ids;
  }
}

/*
 * Reads the id of every stored DeviceMetric and returns the ids as an immutable list.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import io.foxtrot.android.sdk.device.metrics.DeviceMetric;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricAdapter;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class DeviceMetricIdsFunction implements Function {
  public static final DeviceMetricIdsFunction INSTANCE = new DeviceMetricIdsFunction();

  @Override
  public final Object apply(Object wrapper) {
    DatabaseDefinition database = (DatabaseDefinition) wrapper;
    // Only the id column is selected, so the loaded models carry just their ids, which the mapping
    // below extracts.
    IProperty[] columns = new IProperty[]{
        DeviceMetricAdapter.id
    };
    Select select = new Select(columns);
    // An empty table yields an empty list, and rows come back in the order the query returns them,
    // with no sorting applied.
    return Stream.of(new From<>(
        select, DeviceMetric.class).queryList())
        .map(DeviceMetric::getId)
        .collect(StreamCollectors.toImmutableList());
  }

  private DeviceMetricIdsFunction() {}
}

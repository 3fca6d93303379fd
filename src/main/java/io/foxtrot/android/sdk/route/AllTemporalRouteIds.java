/*
 * Collects the ids of all stored temporal route records into an immutable set, as one shared
 * stateless function a caller applies to the database.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.models.route.TemporalRouteMetaAdapter;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.List;

public final class AllTemporalRouteIds implements Function<DatabaseDefinition, ImmutableSet<Long>> {

  public static final AllTemporalRouteIds INSTANCE = new AllTemporalRouteIds();

  private AllTemporalRouteIds() {

  }

  @Override public ImmutableSet<Long> apply(DatabaseDefinition db) {
    // Only the id property is selected, so the query reads just the id column of each row instead
    // of loading whole records.
    IProperty[] properties = new IProperty[1];
    properties[0] = TemporalRouteMetaAdapter.idProperty;
    Select props = new Select(properties);
    From<TemporalRouteMeta> query = new From<>(props, TemporalRouteMeta.class);
    List<TemporalRouteMeta> metas = query.queryList();
    // Collecting into a set drops any duplicate ids, and an empty table yields an empty set.
    return Stream.of(metas)
        .map(TemporalRouteMeta::getId)
        .collect(StreamCollectors.toImmutableSet());
  }
}

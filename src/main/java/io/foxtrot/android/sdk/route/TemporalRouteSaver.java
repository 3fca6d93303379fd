/*
 * Saves the given temporal route record through its model save call and hands back the same
 * instance, as a function run against the database.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class TemporalRouteSaver implements Function<DatabaseDefinition, TemporalRouteMeta> {

  public final TemporalRouteMeta route;

  public TemporalRouteSaver(TemporalRouteMeta route) {
    this.route = route;
  }

  @Override public TemporalRouteMeta apply(DatabaseDefinition db) {
    route.save();
    return route;
  }
}

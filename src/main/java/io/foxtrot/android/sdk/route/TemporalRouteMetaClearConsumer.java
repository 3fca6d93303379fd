/*
 * Removes every TemporalRouteMeta row when run with a database definition; one stateless shared
 * INSTANCE serves all callers.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class TemporalRouteMetaClearConsumer implements Consumer {
  public static final TemporalRouteMetaClearConsumer INSTANCE = new TemporalRouteMetaClearConsumer();

  @Override
  public final void accept(Object wrapper) {
    DatabaseDefinition database = (DatabaseDefinition) wrapper;
    // No WHERE clause is attached, so the whole table is emptied.
    SQLite.delete(TemporalRouteMeta.class).execute();
  }

  private TemporalRouteMetaClearConsumer() {}
}

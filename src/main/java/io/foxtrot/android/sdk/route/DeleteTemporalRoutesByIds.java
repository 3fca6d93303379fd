/*
 * Removes every temporal route record whose id is in the given set, as a consumer run against the
 * database.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.models.route.TemporalRouteMetaAdapter;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Set;

import com.raizlabs.android.dbflow.sql.language.SQLite;

public final class DeleteTemporalRoutesByIds implements Consumer<DatabaseDefinition> {

  public final Set<Long> ids;

  public DeleteTemporalRoutesByIds(Set<Long> ids) {
    this.ids = ids;
  }

  @Override public void accept(DatabaseDefinition db) {
    From<TemporalRouteMeta> query = SQLite.delete(TemporalRouteMeta.class);
    // The set is expanded into an IN clause, so one statement deletes all matches. Ids that are
    // not in the table are ignored.
    SQLOperator[] conditions = {TemporalRouteMetaAdapter.idProperty.in(ids)};
    new Where<>(query, conditions).execute();
  }
}

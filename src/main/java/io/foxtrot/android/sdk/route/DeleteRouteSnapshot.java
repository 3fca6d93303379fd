/*
 * Deletes the route-snapshot rows whose id column equals the given route id, as a consumer a
 * caller runs against the database.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.foxtrot.android.sdk.models.route.FlowRouteSnapshot;
import io.foxtrot.android.sdk.models.route.FlowRouteSnapshotTable;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class DeleteRouteSnapshot implements Consumer<DatabaseDefinition> {
  public final String routeId;

  public DeleteRouteSnapshot(String routeId) {
    this.routeId = routeId;
  }

  @Override public void accept(DatabaseDefinition db) {
    Delete delete = new Delete();
    From<FlowRouteSnapshot> query = new From<>(delete, FlowRouteSnapshot.class);
    // The condition compares against idColumn. When no row matches, the delete removes nothing and
    // raises no error.
    SQLOperator[] conditions = {FlowRouteSnapshotTable.idColumn.eq(routeId)};
    new Where<>(query, conditions).execute();
  }
}

/*
 * Answers whether any stored route snapshot has the given route id, as a function run against the
 * database that returns a Boolean.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.foxtrot.android.sdk.models.route.FlowRouteSnapshot;
import io.foxtrot.android.sdk.models.route.FlowRouteSnapshotTable;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteSnapshotExists implements Function<DatabaseDefinition, Boolean> {

  public final String routeId;

  public RouteSnapshotExists(String routeId) {
    this.routeId = routeId;
  }

  @Override public Boolean apply(DatabaseDefinition db) {
    Select props = new Select();
    From<FlowRouteSnapshot> query = new From<>(props, FlowRouteSnapshot.class);
    SQLOperator[] conditions = {FlowRouteSnapshotTable.routeIdColumn.eq(routeId)};
    // querySingle loads at most one matching row. A null result means there was no match, so the
    // method returns false, and true otherwise.
    FlowRouteSnapshot snapshot = new Where<>(query, conditions)
        .querySingle();
    return snapshot != null;
  }
}

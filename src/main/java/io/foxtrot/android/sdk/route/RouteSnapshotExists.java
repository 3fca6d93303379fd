package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;

import io.foxtrot.android.sdk.models.route.FlowRouteSnapshot;
import io.foxtrot.android.sdk.models.route.FlowRouteSnapshotTable;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteSnapshotExists implements Function<b_2, Boolean> {

  public final String routeId;

  public RouteSnapshotExists(String routeId) {
    this.routeId = routeId;
  }

  @Override public Boolean apply(b_2 db) {
    p props = new p();
    g<FlowRouteSnapshot> query = new g<>(props, FlowRouteSnapshot.class);
    o[] conditions = {FlowRouteSnapshotTable.routeIdColumn.e(routeId)};
    FlowRouteSnapshot snapshot = new s<>(query, conditions)
        .o();
    return snapshot != null;
  }
}

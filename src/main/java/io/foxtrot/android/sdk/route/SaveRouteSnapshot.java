/*
 * Converts a detailed route snapshot into its database model, persists it, and returns a snapshot
 * rebuilt from the saved model.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.android.sdk.models.route.FlowRouteSnapshot;
import io.foxtrot.android.sdk.route.snapshot.DetailedRouteSnapshot;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotImpl;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class SaveRouteSnapshot implements Function<DatabaseDefinition, Object> {

  public final DetailedRouteSnapshot snapshot;

  public SaveRouteSnapshot(DetailedRouteSnapshot snapshot) {
    this.snapshot = snapshot;
  }

  @Override public Object apply(DatabaseDefinition db) {
    FlowRouteSnapshot flowSnapshot = FlowRouteSnapshot.fromInternalRouteSnapshot(snapshot);
    flowSnapshot.save();
    // The result is built from the saved model rather than from the input, so it reflects what was
    // stored.
    return RouteSnapshotImpl.from(flowSnapshot);
  }
}

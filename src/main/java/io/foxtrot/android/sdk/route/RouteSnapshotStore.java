/*
 * Declares persistence for detailed route snapshots keyed by route id: save, list all, delete, set
 * a flag and check existence.
 */
package io.foxtrot.android.sdk.route;

import io.foxtrot.android.sdk.route.snapshot.DetailedRouteSnapshot;

import java.util.Set;

public interface RouteSnapshotStore {
  DetailedRouteSnapshot save(DetailedRouteSnapshot routeSnapshot);

  Set<DetailedRouteSnapshot> getAll();

  void delete(String routeId);

  void setFlag(String routeId, boolean flag);

  boolean exists(String routeId);
}

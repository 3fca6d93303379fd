/*
 * Implements RouteSnapshotStore by running one query or command object per call through a shared
 * TransactionRunner, with each call in its own transaction, and casting the untyped results back.
 */
package io.foxtrot.android.sdk.route;

import io.foxtrot.android.sdk.route.snapshot.DetailedRouteSnapshot;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotImpl;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;

import java.util.List;
import java.util.Set;

public class RouteSnapshotStoreImpl implements RouteSnapshotStore {
  private final TransactionRunner transactionRunner;

  private RouteSnapshotStoreImpl(TransactionRunner transactionRunner) {
    this.transactionRunner = transactionRunner;
  }

  public static RouteSnapshotStoreImpl create(TransactionRunner transactionRunner) {
    return new RouteSnapshotStoreImpl(transactionRunner);
  }

  @Override
  public DetailedRouteSnapshot save(DetailedRouteSnapshot routeSnapshot) {
    return (DetailedRouteSnapshot) transactionRunner.callInTransaction(
        new SaveRouteSnapshot(routeSnapshot));
  }

  @Override
  public Set<DetailedRouteSnapshot> getAll() {
    // The raw list from the query is converted with RouteSnapshotImpl.from and collected into a
    // set, so entries equal under their equals method collapse into one; an empty table yields an
    // empty set.
    return (Set) Stream.of((List<DetailedRouteSnapshot>) (List) transactionRunner.callInTransaction(AllRouteSnapshots.INSTANCE))
        .map(RouteSnapshotImpl::from)
        .collect(StreamCollectors.toSet());
  }

  @Override
  public void delete(String routeId) {
    transactionRunner.runInTransaction(new DeleteRouteSnapshot(routeId));
  }

  @Override
  public void setFlag(String routeId, boolean flag) {
    // Passes the flag first and the route id second to DeleteRouteSnapshots, the reverse of this
    // method's parameter order.
    transactionRunner.runInTransaction(new DeleteRouteSnapshots(flag, routeId));
  }

  @Override
  public boolean exists(String routeId) {
    return (Boolean) transactionRunner.callInTransaction(new RouteSnapshotExists(routeId));
  }
}

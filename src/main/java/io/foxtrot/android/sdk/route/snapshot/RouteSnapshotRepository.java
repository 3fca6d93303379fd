/*
 * Public contract for creating a snapshot for a driver and route, and for fetching the stored
 * snapshots asynchronously.
 */
package io.foxtrot.android.sdk.route.snapshot;

import io.foxtrot.common.core.models.Driver;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Set;

public interface RouteSnapshotRepository {
    RouteSnapshot createSnapshot(io.foxtrot.common.core.models.DriverInfo currentDriver, String routeId);

    ListenableFuture<Set<RouteSnapshot>> fetchSnapshots();
}

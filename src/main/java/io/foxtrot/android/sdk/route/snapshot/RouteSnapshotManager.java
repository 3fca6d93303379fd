/*
 * Records route snapshots and decides when each one is ready to sync. createSnapshot returns a key
 * at once and saves the full snapshot on the executor, capturing the session's location-id range
 * and the route's pending operation ids. A listener on the hub schedules syncSnapshots whenever
 * ids or strings change. Each unflagged snapshot whose operations and locations are all gone is
 * then handed to the sync sink and flagged, both inside one transaction.
 */
package io.foxtrot.android.sdk.route.snapshot;

import app.concurrent.futures.FutureExecutor;
import app.listeners.Listener;
import app.listeners.ListenerHub;

import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.c2.pending.PendingOperationStore;
import io.foxtrot.android.sdk.models.UniqueIdHolder;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.RouteSnapshotStore;
import io.foxtrot.android.sdk.route.TimestampedLocationSource;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.Set;

public class RouteSnapshotManager implements RouteSnapshotRepository {
    private final RouteSnapshotStore store;
    private final FutureExecutor executor;
    private final PendingOperationStore routes;
    private final TimestampedLocationSource locations;
    private final RouteEventSink syncer;
    private final TransactionRunner taskRunner;
    /**
     * Package-private and non-final; it is the only listener this manager adds to the hub.
     */
    Listener syncListener;

    private final FlowRouteStore routeFlowStore;

    /**
     * Initializes manager and registers a listener which schedules sync checks.
     *
     * @param listenerHub Used to register the listener scheduling sync checks
     */
    private RouteSnapshotManager(
            RouteSnapshotStore store,
            FutureExecutor executor,
            PendingOperationStore routes,
            TimestampedLocationSource locations,
            ListenerHub listenerHub,
            RouteEventSink syncer,
            TransactionRunner taskRunner,
            FlowRouteStore routeFlowStore) {
        // Both callbacks ignore the changed set and schedule a full sync pass.
        this.syncListener = new Listener() {
            @Override
            public void onIdsChanged(Set<Long> set) {
                RouteSnapshotManager.scheduleSync(RouteSnapshotManager.this);
            }

            @Override
            public void onStringsChanged(Set<String> set) {
                RouteSnapshotManager.scheduleSync(RouteSnapshotManager.this);
            }
        };

        this.store = store;
        this.executor = executor;
        this.routes = routes;
        this.locations = locations;
        this.syncer = syncer;
        this.taskRunner = taskRunner;
        this.routeFlowStore = routeFlowStore;

        // Registered last, after every field is assigned, so a callback that arrives as soon as it
        // is registered finds the executor and stores already set.
        listenerHub.addListener(this.syncListener);
    }

    public static RouteSnapshotManager create(
            RouteSnapshotStore store,
            FutureExecutor executor,
            PendingOperationStore routes,
            TimestampedLocationSource locations,
            ListenerHub listenerHub,
            RouteEventSink syncer,
            TransactionRunner taskRunner,
            FlowRouteStore routeFlowStore) {
        return new RouteSnapshotManager(
                store, executor, routes, locations, listenerHub, syncer, taskRunner, routeFlowStore);
    }

    /**
     * The returned future is discarded, so errors from a sync pass are not seen by the caller.
     */
    static void scheduleSync(RouteSnapshotManager receiver) {
        receiver.executor.submit(new SyncRoutesCallable(receiver));
    }

    /**
     * Creates a record of the current {@link RouteSnapshot} for {@code routeId}.
     *
     * @param routeId Route ID to create a snapshot of
     * @return Route snapshot info for created snapshot
     */
    @Override
    public RouteSnapshot createSnapshot(final DriverInfo currentDriver, final String routeId) {
        // The id is generated before saving, so the caller gets a usable key immediately. The
        // snapshot may not be in the store yet when fetchSnapshots runs.
        final String snapshotId = UniqueIdHolder.getUniqueId();
        executor.execute(() -> saveSnapshot(currentDriver, routeId, snapshotId));

        return RouteSnapshotKey.of(snapshotId, routeId);
    }

    /**
     * Returns the stored Route snapshots.
     *
     * @return All stored route snapshots
     */
    @Override
    public ListenableFuture<Set<RouteSnapshot>> fetchSnapshots() {
        // Runs on the executor and returns keys only, so callers never see auth tokens or location
        // ranges.
        return executor.submit(
                () ->
                        Stream.of(store.getAll())
                                .map(RouteSnapshotKeyMapper.INSTANCE)
                                .collect(StreamCollectors.toSet()));
    }

    public Object syncSnapshots() {
        // Pending operation ids are read once per pass and shared by every snapshot checked in it.
        final Set<DetailedRouteSnapshot> snapshots = store.getAll();
        final Set routeOperationIds = routes.getAllIds();

        Stream.of(snapshots).forEach(rs -> syncSnapshot(routeOperationIds, rs));
        // Returns null so the method fits a Callable-style result.
        return null;
    }

    public void saveSnapshot(DriverInfo currentDriver, String routeId, String snapshotId) {
        String authToken = currentDriver.getSession().getToken();
        // The FoxId is empty when the route is not found or its FoxId is null.
        Optional<Long> foxId =
                Optional.ofNullable(routeFlowStore.findRoute(routeId).map(FlowRoute::getFoxId).orElse(null));

        RouteSnapshotImpl.Builder snapshotBuilder = new RouteSnapshotImpl.Builder();
        snapshotBuilder.setId(snapshotId);
        snapshotBuilder.setRouteId(routeId);
        snapshotBuilder.setSnapshotTime(ClockUtils.now());
        // Operation ids come from the queue group named by the route id.
        snapshotBuilder.setRouteOperationsIds(routes.getIdsByQueueGroup(routeId));
        // Both location bounds are looked up for this session's auth token, which fixes the range
        // the sync check later counts.
        snapshotBuilder.setMinLocationId(locations.findOldestId(authToken));
        snapshotBuilder.setMaxLocationId(locations.findLatestId(authToken));
        snapshotBuilder.setAuthToken(authToken);
        // Starts unflagged, so the next sync pass considers it.
        snapshotBuilder.setFlushNotifyQueued(false);
        snapshotBuilder.setFoxId(foxId);
        RouteSnapshotImpl snapshot = snapshotBuilder.build();
        store.save(snapshot);
    }

    public void syncSnapshot(Set routeOperationIds, DetailedRouteSnapshot snapshot) {
        // Only check for sync if the snapshot is not queued with flush_notify
        if (!snapshot.isFlushNotifyQueued()) {
            boolean anyLocations;

            // If either bound is missing, the snapshot counts as having no locations left.
            if (snapshot.getMinLocationId().isPresent() && snapshot.getMaxLocationId().isPresent()) {
                Long minLocation = snapshot.getMinLocationId().get();
                Long maxLocation = snapshot.getMaxLocationId().get();

                // Example: bounds 10 and 20 with 3 stored locations between them keep the snapshot
                // waiting, while a count of 0 lets it through.
                anyLocations = locations.countBetweenIds(minLocation, maxLocation) != 0;
            } else {
                anyLocations = false;
            }

            // If none of the pending operations is among the snapshotted route's operations,
            // and there aren't any locations left in the snapshotted range ->
            // the snapshot is handed to the syncer and marked in the store.
            boolean anyOperationIds = !Collections.disjoint(routeOperationIds,
                    snapshot.getRouteOperationsIds());

            // Example: snapshot operations {a, b} against pending {c} are disjoint, so with no
            // locations left the snapshot syncs; pending {b} would hold it back.
            if (!anyOperationIds && !anyLocations) {
                // Both steps run in one runInTransaction call. Setting the flag is what keeps
                // later passes from handing the same snapshot over again.
                taskRunner.runInTransaction(t -> {
                    syncer.saveSnapshot(snapshot);

                    store.setFlag(snapshot.getId(), true);
                });
            }
        }
    }
}

/*
 * Periodic loop that snapshots the active route's metadata into a local store on each tick. Once
 * the upload interval has elapsed, it sends the stored metadata in batches. doWork runs every
 * collection interval, and uploadNow forces a send by clearing the last-sync time.
 * sendRoutesInBatches drains the metadata store batch by batch and then records the sync time. The
 * config and last-sync time are held in atomics that ticks, forced uploads and batch sends all
 * share.
 */
package io.foxtrot.android.sdk.dispatch;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricsConfig;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TemporalRouteMetaStore;
import io.foxtrot.android.sdk.state.RouteSyncListener;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;
import io.foxtrot.deps.google.guava.collect.Iterators;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class RouteActivityController extends PeriodicTaskLoop implements RouteSyncController {
    private final AtomicReference<DeviceMetricsConfig> config = new AtomicReference<>();
    /**
     * Starts at 0 so the first tick counts as overdue, and uploadNow resets it to 0 for the same
     * effect.
     */
    private final AtomicLong lastSyncMillis = new AtomicLong(0);
    private final TemporalRouteMetaStore routeRepository;
    private final RouteEventSink routeSender;
    private final ProfileState connectionSource;
    private final FlowRouteStore flowRouteStore;

    private RouteActivityController(DeviceMetricsConfig config, RouteEventSink routeSender, ProfileState connectionSource,
                                    TemporalRouteMetaStore routeRepository, ErrorHandler errorHandler, FutureExecutor executor,
                                    Logger logger, FlowRouteStore flowRouteStore) {
        // The loop period comes from the collection interval. The separate upload interval only
        // decides whether doWork sends.
        super("RouteActivityLogController", executor, errorHandler, config.getCollectionIntervalMillis(), logger);
        this.routeSender = routeSender;
        this.connectionSource = connectionSource;
        this.routeRepository = routeRepository;
        this.flowRouteStore = flowRouteStore;
        this.config.set(config);
    }

    public static RouteActivityController create(DeviceMetricsConfig config, RouteEventSink routeSender, ProfileState dispatcherApi,
                                                 TemporalRouteMetaStore routeRepository, ErrorHandler errorHandler, FutureExecutor executor,
                                                 Logger logger, FlowRouteStore flowRouteStore) {
        return new RouteActivityController(config, routeSender, dispatcherApi, routeRepository,
                errorHandler, executor, logger, flowRouteStore);
    }

    private ListenableFuture<Void> sendPendingRoutes() {
        // Without a profile and session, returns an already-completed null future, so callers
        // never wait on a send.
        return (ListenableFuture<Void>) connectionSource.getProfileAndSession()
                .map(new RouteSyncFunction(this))
                .orElse(Futures.immediateFuture(null));
    }

    @Override protected ListenableFuture<Boolean> doWork() {
        Optional<FlowRoute> routeOpt = flowRouteStore.getActiveRoute();

        if (routeOpt.isPresent()) {
            // The active route is saved on every tick, whether or not a send follows.
            routeRepository.save(RouteSyncListener.toTemporalRouteMeta(routeOpt.get()));
        }

        // Only send routes if the upload interval has passed since the last send
        boolean sendOverdue = ClockUtils.now().minus(lastSyncMillis.get())
                .isAfter(config.get().getUploadEventsIntervalInMillis());

        // With an upload interval of 60,000 ms and a last sync at 1,000,000, a tick at 1,050,000
        // leaves a 50,000 ms gap and skips sending. A tick at 1,070,000 leaves 70,000 and sends.
        if (sendOverdue) {
            // VoidToFalseFunction turns the send result into the Boolean that doWork must return.
            return executor.transform(sendPendingRoutes(), VoidToFalseFunction.INSTANCE);
        }

        return Futures.immediateFuture(Boolean.FALSE);
    }

    @Override public ListenableFuture<Void> uploadNow() {
        // Reset the last sync time before sending
        lastSyncMillis.set(0);
        return sendPendingRoutes();
    }

    public Void sendRoutesInBatches() {
        connectionSource.getProfileAndSession().ifPresent(profileAndSession -> {
            // Iterators.partition splits the ids into chunks of the batch size: for example, 250
            // ids with size 100 give 100, 100 and 50. A batch size below 1 makes it throw.
            Iterator partitionedRouteMetas = Iterators.partition(routeRepository.getIds().iterator(),
                    config.get().getBatchSize());

            while (partitionedRouteMetas.hasNext()) {
                ImmutableSet batch = ImmutableSet.copyOf((Collection) partitionedRouteMetas.next());
                List<TemporalRouteMeta> routeMeta = routeRepository.query(batch);
                routeSender.saveTemporalRoutes(profileAndSession, ImmutableList.copyOf(routeMeta));
                // Ids are deleted only after their batch has been passed to saveTemporalRoutes. If
                // that call throws, the loop stops and the current and remaining ids stay stored.
                routeRepository.deleteByIds(batch);
            }
        });

        // Set the lastSyncMillis to the current time
        lastSyncMillis.set(ClockUtils.now().getMillis());
        // The sync time is stamped even when no profile was present and nothing was sent, which
        // delays the next scheduled send by a full interval.
        return null;
    }
}

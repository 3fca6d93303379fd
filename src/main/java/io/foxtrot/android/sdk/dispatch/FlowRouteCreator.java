/*
 * Stores a new route locally and schedules it for event upload, then refreshes the route cache,
 * all on a background executor. sendRoute makes one callInTransaction call that holds both the
 * store write and the scheduling. The cache refresh runs only after that call returns. The
 * returned future is routed through the error handler. headers builds a map from the stored timed
 * stops.
 */
package io.foxtrot.android.sdk.dispatch;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.Route;
import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Map;
import java.util.UUID;

public class FlowRouteCreator implements RouteUploader {
    private final FutureExecutor executor;
    private final ErrorHandler futureHandler;
    private final FlowRouteStore routeDao;
    private final RouteStateController routeCache;
    private final TransactionRunner transactionRunner;
    private final RouteEventSink routeUpdater;

    private FlowRouteCreator(TransactionRunner transactionRunner, FlowRouteStore routeDao, RouteStateController routeCache,
                             FutureExecutor executor, ErrorHandler futureHandler, RouteEventSink routeUpdater) {
        this.transactionRunner = transactionRunner;
        this.routeDao = routeDao;
        this.routeCache = routeCache;
        this.executor = executor;
        this.futureHandler = futureHandler;
        this.routeUpdater = routeUpdater;
    }

    /**
     * Callers see the creator only through the RouteUploader interface, since the constructor is
     * private.
     */
    public static RouteUploader create(TransactionRunner transactionRunner, FlowRouteStore routeDao, RouteStateController routeCache,
                                       FutureExecutor executor, ErrorHandler futureHandler, RouteEventSink routeUpdater) {
        return new FlowRouteCreator(transactionRunner, routeDao, routeCache, executor, futureHandler, routeUpdater);
    }

    @Override
    public ListenableFuture<InternalRoute> sendRoute(final DriverInfo driverInfo, final Route route, final UUID eventsId) {
        // The events UUID doubles as the route id, so the same UUID always yields the same stored
        // id string.
        final String routeId = eventsId.toString();

        ListenableFuture<InternalRoute> future = executor.submit(() -> {
            // Creation and scheduling share one transaction call, and the created route becomes
            // the transaction's result.
            InternalRoute internalRoute = transactionRunner.callInTransaction(wrapper -> {
                FlowRoute flowRoute = routeDao.createRoute(route, routeId);
                routeUpdater.scheduleRoute(driverInfo, flowRoute);
                return flowRoute;
            });

            // refresh routes only after the route has been stored
            routeCache.refresh();
            return internalRoute;
        });

        // Returns the future as wrapped by the error handler rather than the raw executor future,
        // so failures pass through that handler.
        return futureHandler.watchFuture(future, executor, true);
    }

    @Override public Map<String, String> headers() {
        // Each timed stop contributes one entry: the key comes from RouteKeyExtractor and the
        // value is the stop's label.
        return Stream.of(routeDao.getTimedStops())
                .collect(StreamCollectors.toMap(RouteKeyExtractor.INSTANCE, TimedStop::getLabel));
    }
}

/*
 * Route listener that records which route version is active. On any route-change or finish
 * notification it submits a background task that rereads the active route from FlowRouteStore and
 * saves its id and version as TemporalRouteMeta through TemporalRouteMetaStore. Callbacks arrive
 * on the supplied Handler's thread, and the store work moves to the FutureExecutor.
 */
package io.foxtrot.android.sdk.state;

import android.os.Handler;

import androidx.annotation.NonNull;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TemporalRouteMetaStore;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.EnumSet;

public class RouteSyncListener extends RouteStateListener {
    private final TemporalRouteMetaStore controller;
    private final FlowRouteStore routeRepo;
    /**
     * Holds the FutureExecutor that runs the save tasks.
     */
    private final FutureExecutor logger;
    private final android.os.Handler handler;

    private RouteSyncListener(
        final TemporalRouteMetaStore controller,
        final FlowRouteStore routeRepo,
        final FutureExecutor futureExecutor,
        final Handler handler) {
        this.controller = controller;
        this.routeRepo = routeRepo;
        this.logger = futureExecutor;
        this.handler = handler;
    }

    public static RouteSyncListener create(
        final TemporalRouteMetaStore controller,
        final FlowRouteStore routeRepo,
        final FutureExecutor logger,
        final Handler handler) {
        return new RouteSyncListener(controller, routeRepo, logger, handler);
    }

    /**
     * Maps the route id to clientId and the route version to routeVersion.
     */
    public static TemporalRouteMeta toTemporalRouteMeta(final InternalRoute route) {
        return TemporalRouteMeta.builder()
            .setClientId(route.getId())
            .setRouteVersion(route.getVersion()).build();
    }

    @NonNull
    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onAllRoutesFinished() {
        logger.submit(() -> {
            // Reads the store when the task runs rather than when the callback fired, so the saved
            // meta reflects the route active at that moment; with no active route, nothing is
            // saved.
            final Optional<FlowRoute> routeOptional = routeRepo.getActiveRoute();
            if (routeOptional.isPresent()) {
                controller.save(toTemporalRouteMeta(routeOptional.get()));
            }
        });
    }

    @Override
    public void onRouteChanged(final OptimizedRoute route, final EnumSet<RouteChangeInfo> changeInfo) {
        // The route and changeInfo arguments are not used; every kind of change, including
        // LISTENER_REGISTERED on its own, leads to the same reread and save.
        logger.submit(() -> {
            final Optional<FlowRoute> routeOptional = routeRepo.getActiveRoute();
            if (routeOptional.isPresent()) {
                controller.save(toTemporalRouteMeta(routeOptional.get()));
            }
        });
    }
}

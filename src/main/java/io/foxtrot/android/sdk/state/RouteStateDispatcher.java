/*
 * Compares the active route from FlowRouteStore with the last route it dispatched, then posts
 * onRouteChanged or onAllRoutesFinished to each listener's Handler. addListener replays to the new
 * listener only, and refresh checks for changes on behalf of all listeners. notifyRoutesFinished
 * does the same as refresh but also forces the finished callback. The last dispatched route is
 * kept in an AtomicReference so the next call can tell what changed; because each dispatch updates
 * the baseline for the next, the order of calls matters.
 */
package io.foxtrot.android.sdk.state;

import io.foxtrot.android.sdk.events.RouteEventListener;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.optimized.OptimizedRouteModel;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.collect.MapMaker;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class RouteStateDispatcher implements RouteStateController {
    private final Set<RouteStateListener> listeners;
    private final TransactionRunner routeSource;
    private final Logger logger;
    private final FlowRouteStore routeRepo;
    /**
     * Empty until a route is dispatched and reset to empty after onAllRoutesFinished, so the next
     * route seen after that is reported as NEW_ROUTE.
     */
    private final AtomicReference<Optional<OptimizedRoute>> lastRoute;

    private RouteStateDispatcher(final TransactionRunner routeSource, final FlowRouteStore routeRepo, final Logger logger) {
        // MapMaker builds a concurrent map, so the set tolerates listeners being added or removed
        // while another thread iterates it.
        this.listeners = Collections.newSetFromMap(new MapMaker().makeMap());
        this.lastRoute = new AtomicReference<>(Optional.empty());
        this.routeSource = routeSource;
        this.routeRepo = routeRepo;
        this.logger = logger;
    }

    public static RouteStateController create(final TransactionRunner routeSource,
                                              final FlowRouteStore routeRepo,
                                              final Logger logger,
                                              final RouteEventListener listener) {
        final RouteStateDispatcher dispatcher = new RouteStateDispatcher(routeSource, routeRepo, logger);
        // The given listener is registered at once, so it hears NEW_ROUTE with LISTENER_REGISTERED
        // if a route is active, or onAllRoutesFinished if not.
        dispatcher.addListener(listener);
        return dispatcher;
    }

    // notifyOnFinished forces onAllRoutesFinished when no route is loaded;
    // newListener adds LISTENER_REGISTERED to the reported changes
    private void dispatchRouteChanges(final Collection<RouteStateListener> listeners,
                                      final boolean notifyOnFinished,
                                      final boolean newListener) {
        final Optional<FlowRoute> routeOptional = routeRepo.getActiveRoute();
        if (routeOptional.isPresent()) {
            final OptimizedRoute route = OptimizedRouteModel.fromRoute(routeOptional.get());
            final Optional<OptimizedRoute> previousRoute = lastRoute.get();
            // With no previous route, the orElse(true) fallbacks here and below make the route
            // count as both changed and new.
            final boolean hasRouteChanged = (Boolean) lastRoute.get()
                .map(new RouteChangeDetector(routeOptional.get()))
                .orElse(true);
            if (hasRouteChanged) {
                final EnumSet<RouteChangeInfo> routeEvents;
                final boolean isNewRoute = (Boolean) previousRoute.map(new RouteIdChangeDetector(route)).orElse(true);
                // The checks run in priority order and stop at the first hit. A previous route
                // with id R and waypoints [A, B] against a current route with id R and waypoints
                // [B, A] gives WAYPOINT_SEQUENCE_CHANGED, even if the ETAs also moved. The same id
                // and waypoints with different ETAs give ROUTE_ETAS_CHANGED. A route that differs
                // only in other fields gives an empty set.
                if (isNewRoute) {
                    routeEvents = EnumSet.of(RouteChangeInfo.NEW_ROUTE);
                } else if ((Boolean) previousRoute.map(new WaypointIdsChangeDetector(route)).orElse(true)) {
                    routeEvents = EnumSet.of(RouteChangeInfo.WAYPOINT_SEQUENCE_CHANGED);
                } else if ((Boolean) previousRoute.map(new EtaChangeDetector(route)).orElse(true)) {
                    routeEvents = EnumSet.of(RouteChangeInfo.ROUTE_ETAS_CHANGED);
                } else {
                    routeEvents = EnumSet.noneOf(RouteChangeInfo.class);
                }
                if (newListener) {
                    routeEvents.add(RouteChangeInfo.LISTENER_REGISTERED);
                }
                // Every listener receives the same routeEvents instance, and the callback runs
                // later on that listener's Handler thread.
                Stream.of(listeners).forEach(
                    listener -> {
                        if (!listener.getHandler().post(() -> listener.onRouteChanged(route, routeEvents))) {
                            logger.error("Failed to post onRouteChanged() to Handler");
                        }
                    }
                );
                // The baseline is updated only after a change, and it holds the converted route
                // that was posted to listeners.
                lastRoute.set(Optional.of(route));
            }
        } else if (!routeRepo.getActiveRoute().isPresent() || notifyOnFinished) {
            Stream.of(listeners).forEach(
                listener -> {
                    if (!listener.getHandler().post(listener::onAllRoutesFinished)) {
                        logger.error("Failed to post onAllRoutesFinished() to Handler");
                    }
                }
            );
            lastRoute.set(Optional.empty());
        }
    }

    @Override
    public void addListener(final RouteStateListener listener) {
        Preconditions.checkNotNull(listener.getHandler(), "handler cannot be null");
        listeners.add(listener);
        // Passes only the new listener, so existing listeners get no replay from this call.
        dispatchRouteChanges(Collections.singleton(listener), false, true);
    }

    @Override
    public void refresh() {
        dispatchRouteChanges(listeners, false, false);
    }

    @Override
    public void notifyRoutesFinished() {
        dispatchRouteChanges(listeners, true, false);
    }

    @Override
    public void removeListener(final RouteStateListener listener) {
        listeners.remove(listener);
    }
}

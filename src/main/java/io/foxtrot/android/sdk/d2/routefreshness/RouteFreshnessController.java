/*
 * Periodically reconciles locally stored routes with the server. Each pass (doWork, also reachable
 * through runCheck) is skipped when the network monitor reports no connection or the loop is
 * hibernating. Otherwise it fetches the server's timed stops for the current profile session and
 * hands them to updateRoutes. That method replaces the stored stop list, refreshes server stops
 * that are new or carry a higher sequence, deletes local routes the server no longer lists, and
 * returns one Boolean per route; onRoutesChecked then notifies once if any route changed. Config
 * values arriving through the listener hub reschedule the loop, and the end of that stream shuts
 * it down.
 */
package io.foxtrot.android.sdk.d2.routefreshness;

import app.api.RouteApi;
import app.concurrent.futures.FutureExecutor;
import app.listeners.Listener;
import app.listeners.ListenerHub;
import app.shared.util.AppBootstrap;

import io.foxtrot.android.sdk.dispatch.PeriodicTaskLoop;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.c2.pending.PendingOperationStore;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.RouteSnapshotStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.state.NetworkMonitor;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.common.core.utils.Marker;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;
import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.collect.Sets;
import io.foxtrot.deps.google.guava.collect.Maps;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Refreshes and removals of a route both require the profile to match and the route to have no
 * items in the pending operation store; removals also require the route to be absent from the
 * snapshot store.
 */
public class RouteFreshnessController extends PeriodicTaskLoop implements RouteFreshnessCheck {
    private final TransactionRunner stateProvider;
    private final FlowRouteStore routeStore;
    private final PendingOperationStore deviceSource;
    private final RouteApi routeService;
    private final ProfileState routeEligibility;
    private final RouteStateController refreshNotifier;
    private final FutureExecutor futureTransformer;
    private final NetworkMonitor featureFlags;
    /**
     * Held in an AtomicReference so applyConfig can replace it atomically and reschedule only when
     * setIfChanged reports a change.
     */
    private final AtomicReference<RouteFreshnessConfig> config;
    private final RouteSnapshotStore routeExclusions;

    private RouteFreshnessController(RouteFreshnessConfig config, TransactionRunner stateProvider, FlowRouteStore routeStore,
                                     PendingOperationStore deviceSource, RouteApi routeService,
                                     ProfileState routeEligibility, ErrorHandler errorHandler,
                                     RouteStateController refreshNotifier, FutureExecutor futureTransformer,
                                     NetworkMonitor featureFlags, Logger logger,
                                     RouteSnapshotStore routeExclusions) {
        // The initial interval comes from the config given at construction; later changes go
        // through rescheduleAfter in applyConfig.
        super("Route Freshness Checker", futureTransformer, errorHandler, config.getCheckRouteFreshnessIntervalInMillis(), logger);
        this.stateProvider = stateProvider;
        this.routeStore = routeStore;
        this.deviceSource = deviceSource;
        this.routeService = routeService;
        this.routeEligibility = routeEligibility;
        this.refreshNotifier = refreshNotifier;
        this.futureTransformer = futureTransformer;
        this.featureFlags = featureFlags;
        this.config = new AtomicReference<>(config);
        this.routeExclusions = routeExclusions;
    }

    static void applyConfig(RouteFreshnessController checkRouteFreshnessController, RouteFreshnessConfig routeFreshnessConfig) {
        // Reschedules and logs only when setIfChanged returns true.
        if (AppBootstrap.setIfChanged(checkRouteFreshnessController.config, routeFreshnessConfig)) {
            checkRouteFreshnessController.rescheduleAfter(routeFreshnessConfig.getCheckRouteFreshnessIntervalInMillis());
            checkRouteFreshnessController.logger.info(AppBootstrap.format("Updated config for CheckRouteFreshnessController. %s", String.valueOf(routeFreshnessConfig)));
        }
    }

    /**
     * Builds the controller, subscribes it to the config hub and returns it; nothing here starts
     * the loop, which is left to the caller through start().
     */
    public static RouteFreshnessCheck create(RouteFreshnessConfig initialConfig, TransactionRunner stateProvider,
                                             FlowRouteStore routeStore, PendingOperationStore deviceSource,
                                             RouteApi routeService, ProfileState routeEligibility,
                                             ErrorHandler errorHandler, FutureExecutor futureTransformer,
                                             ListenerHub configProvider,
                                             RouteStateController refreshNotifier,
                                             NetworkMonitor featureFlags, Logger logger,
                                             RouteSnapshotStore routeExclusions) {
        final RouteFreshnessController controller = new RouteFreshnessController(initialConfig, stateProvider,
                routeStore, deviceSource, routeService, routeEligibility, errorHandler, refreshNotifier,
                futureTransformer, featureFlags, logger, routeExclusions);

        configProvider.addListener(new Listener() {
            @Override
            public void onValue(Marker marker) {
                // Every config value is read into a new RouteFreshnessConfig and applied; the
                // marker must be a ConfigHolder or readConfig throws ClassCastException.
                RouteFreshnessController.applyConfig(controller, RouteFreshnessController.readConfig(marker));
            }

            @Override
            public void onComplete() {
                // The end of the config stream, whether completed or cancelled, shuts the loop
                // down.
                controller.shutdown();
            }

            @Override
            public void onCancel() {
                controller.shutdown();
            }
        });
        return controller;
    }

    public static RouteFreshnessConfig readConfig(Marker marker) {
        // Reads the interval from the key
        // sdk.route_freshness.check_route_freshness_interval_in_millis; since the setter is always
        // called, the builder's one-minute default is always overwritten.
        long checkRouteFreshnessIntervalInMillis = Long.valueOf(((ConfigHolder) marker).getConfig().getLong("sdk.route_freshness.check_route_freshness_interval_in_millis"));
        RouteFreshnessConfig.RouteFreshnessConfigBuilder routeFreshnessConfigBuilder = new RouteFreshnessConfig.RouteFreshnessConfigBuilder();
        routeFreshnessConfigBuilder.setCheckRouteFreshnessIntervalInMillis(checkRouteFreshnessIntervalInMillis);
        return routeFreshnessConfigBuilder.build();
    }

    public static ListenableFuture checkFreshness(RouteFreshnessController checkRouteFreshnessController, DriverInfo sessionProfile) {
        ListenableFuture routes = checkRouteFreshnessController.routeService.getRoutes(sessionProfile.getSession());

        // Chain: route list request, then updateRoutes on the returned stops, then
        // FreshnessResultHandler passes the per-route Booleans to onRoutesChecked.
        return checkRouteFreshnessController.futureTransformer.transform(checkRouteFreshnessController.futureTransformer.transformAsync(routes, apiStops -> checkRouteFreshnessController.updateRoutes(sessionProfile, (List) apiStops)), new FreshnessResultHandler(checkRouteFreshnessController));
    }

    /**
     * A route qualifies only if the profile matches and the route's token has no items in the
     * pending operation store.
     */
    private boolean shouldCheck(String routeId, DriverInfo profile) {
        return routeEligibility.matchesProfile(profile) && !deviceSource.hasQueueItems(routeId);
    }

    @Override
    public ListenableFuture<Boolean> runCheck() {
        // Public entry that runs the same work as a scheduled tick, whenever the caller chooses.
        return doWork();
    }

    @Override
    protected ListenableFuture<Boolean> doWork() {
        // Returns FALSE at once, without any request, when offline or hibernating.
        if (!featureFlags.isConnected() || hibernating.get()) {
            logger.verbose("Skipping route freshness check.");
            return Futures.immediateFuture(Boolean.FALSE);
        }
        // With no profile and session the chain starts from a null future; either way VoidToFalse
        // maps the outcome to FALSE, so a completed check never yields TRUE here and changes are
        // signalled through onRoutesChecked instead.
        return futureTransformer.transform(
            (ListenableFuture) routeEligibility.getProfileAndSession().map(sessionProfile -> checkFreshness(this, sessionProfile))
                    .orElse(Futures.immediateFuture(null)), VoidToFalse.INSTANCE);
    }

    /**
     * Refreshes one route: if it qualifies, fetches it by the stop's getExpiresAt value and stores
     * it, resolving TRUE only when a route was stored.
     */
    public ListenableFuture<Boolean> refreshStaleRoute(DriverInfo sessionProfile, TimedStop stop) {
        if (!shouldCheck(stop.getStop().getToken(), sessionProfile)) {
            return Futures.immediateFuture(Boolean.FALSE);
        }
        // The stop must carry a getExpiresAt value; an absent one makes get() throw.
        return futureTransformer.transform(routeService.getRouteStop(sessionProfile.getSession(), (Long) stop.getStop().getExpiresAt().get()), optional -> {
            boolean changed = false;
            // An empty server response leaves the store unchanged and resolves FALSE.
            if (optional.isPresent()) {
                final InternalRoute route = (InternalRoute) optional.get();
                changed = stateProvider.callInTransaction(transaction -> {
                    // Checked again inside the transaction, this time with the fetched route's id,
                    // so a queue item added while the request was in flight stops the store.
                    if (shouldCheck(route.getId(), sessionProfile)) {
                        logger.info(AppBootstrap.format("Updating stale route: %s, foxId: %d", route.getId(), route.getFoxId()));
                        routeStore.storeRoute(route);
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                });
            }
            return changed;
        });
    }

    /**
     * Deletes a local route unless the profile doesn't match, the route has queued items, or it
     * exists in the snapshot store.
     */
    public ListenableFuture<Boolean> removeRoute(DriverInfo sessionProfile, String routeId) {
        if (!(routeEligibility.matchesProfile(sessionProfile) && !deviceSource.hasQueueItems(routeId)
                && !routeExclusions.exists(routeId))) {
            return Futures.immediateFuture(false);
        }
        // The deletion runs synchronously, before an already completed future is returned.
        routeStore.deleteRoute(routeId);
        return Futures.immediateFuture(true);

    }

    public ListenableFuture updateRoutes(DriverInfo sessionProfile, List<TimedStop> apiStops) {
        // Read before setTimedStops below replaces the stored list; reading afterwards would
        // compare the server list with itself.
        Set<TimedStop> localStops = this.routeStore.getTimedStops();
        ImmutableSet<TimedStop> apiSet = ImmutableSet.copyOf(apiStops);
        this.routeStore.setTimedStops(apiSet);
        // Local stops keyed by token; Guava's uniqueIndex throws if two local stops share a token.
        ImmutableMap<String, TimedStop> remoteStopMap = Maps.uniqueIndex(localStops, RouteIdExtractor.INSTANCE);
        // Server stops that are new or newer than their local copy are refreshed in order of
        // getTime, one future per stop. Example: local {A seq 1, B seq 2} and server {A seq 2, C
        // seq 1} refresh A and C.
        List stopsToUpdate = (List) Stream.of((Set<TimedStop>) Stream.of(apiSet)
                .filter(new StaleRouteFilter(remoteStopMap))
                .collect(StreamCollectors.toSet()))
                .sortBy(TimedStop::getTime)
                .map(timedStop -> refreshStaleRoute(sessionProfile, timedStop))
                .collect(StreamCollectors.toList());
        // Only local stops with a getExpiresAt value are candidates for removal; their tokens
        // minus the server's tokens name the routes to delete, so in the example above B is
        // removed.
        Stream localStopStream = Stream.of(localStops).filter(HasFoxIdPredicate.INSTANCE);
        Function toStop = (Function<TimedStop, DeviceToken>) TimedStop::getStop;
        Stream localTokenStream = localStopStream.map(toStop);
        Function toToken = (Function<DeviceToken, String>) DeviceToken::getToken;
        // Local routes that the server no longer returns
        ImmutableList staleStops = (ImmutableList) Stream.of(Sets.difference(
                (Set) localTokenStream.map(toToken).collect(StreamCollectors.toSet()),
                (Set) Stream.of(apiSet).map(toStop).map(toToken).collect(StreamCollectors.toSet())))
                .map(routeId -> removeRoute(sessionProfile, (String) routeId))
                .collect(StreamCollectors.toImmutableList());

        // Combines refresh and removal results into one list future, which fails if any single
        // future fails.
        return Futures.allAsList(Iterables.concat(stopsToUpdate, staleStops));
    }

    public Void onRoutesChecked(List<Boolean> individualResults) {
        // Notifies at most once per pass, and only if at least one route was stored or deleted; an
        // empty list notifies nothing.
        if (Stream.of(individualResults).anyMatch(Boolean::booleanValue)) {
            this.refreshNotifier.notifyRoutesFinished();
        }
        return null;
    }

}

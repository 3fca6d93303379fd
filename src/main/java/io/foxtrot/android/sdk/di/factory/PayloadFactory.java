/*
 * Builds a RouteFreshnessCheck through RouteFreshnessController.create from thirteen injected
 * dependencies. The constructor only stores the providers; get resolves them, checks the module
 * for null, converts the ConfigHolder with readConfig into the first argument, and passes the rest
 * positionally. Unlike the other factories in this package, the argument order differs from the
 * field order: the ListenerHub goes before the RouteStateController. The static create method
 * wraps the constructor with the same fourteen arguments.
 */
package io.foxtrot.android.sdk.di.factory;

import app.api.RouteApi;
import app.concurrent.futures.FutureExecutor;
import app.listeners.ListenerHub;
import javax.inject.Provider;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.c2.pending.PendingOperationStore;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.RouteSnapshotStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.state.NetworkMonitor;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.android.sdk.d2.routefreshness.RouteFreshnessCheck;
import io.foxtrot.android.sdk.d2.routefreshness.RouteFreshnessController;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

/**
 * Dependency injection factory class for [io.foxtrot.android.sdk.d2.routefreshness.RouteFreshnessCheck]
 */
public final class PayloadFactory implements Factory<RouteFreshnessCheck> {

    private final AppModule module;

    /**
     * The ConfigHolder is not handed over as is; get runs it through
     * RouteFreshnessController.readConfig first.
     */
    private final Provider<ConfigHolder> sessionStore;

    private final Provider<TransactionRunner> serviceHandle;

    private final Provider<FlowRouteStore> serviceConfig;

    private final Provider<PendingOperationStore> requestBuilder;

    private final Provider<RouteApi> encoder;

    private final Provider<ProfileState> eventBus;

    private final Provider<ErrorHandler> exceptionReporter;

    private final Provider<FutureExecutor> executor;

    /**
     * Resolved before scheduler in get but passed after it to create.
     */
    private final Provider<RouteStateController> stateHolder;

    /**
     * Its value is passed to create before the RouteStateController, matching the create signature
     * rather than the order the fields are declared in.
     */
    private final Provider<ListenerHub> scheduler;

    private final Provider<NetworkMonitor> appState;

    private final Provider<Logger> analyticsSettings;

    private final Provider<RouteSnapshotStore> serviceState;

    /**
     * Assigns the fourteen arguments to fields without resolving any provider.
     */
    public PayloadFactory(AppModule module, Provider<ConfigHolder> sessionStore,
            Provider<TransactionRunner> serviceHandle, Provider<FlowRouteStore> serviceConfig,
            Provider<PendingOperationStore> requestBuilder, Provider<RouteApi> encoder,
            Provider<ProfileState> eventBus, Provider<ErrorHandler> exceptionReporter,
            Provider<FutureExecutor> executor, Provider<RouteStateController> stateHolder,
            Provider<ListenerHub> scheduler, Provider<NetworkMonitor> appState,
            Provider<Logger> analyticsSettings, Provider<RouteSnapshotStore> serviceState) {
        this.module = module;
        this.sessionStore = sessionStore;
        this.serviceHandle = serviceHandle;
        this.serviceConfig = serviceConfig;
        this.requestBuilder = requestBuilder;
        this.encoder = encoder;
        this.eventBus = eventBus;
        this.exceptionReporter = exceptionReporter;
        this.executor = executor;
        this.stateHolder = stateHolder;
        this.scheduler = scheduler;
        this.appState = appState;
        this.analyticsSettings = analyticsSettings;
        this.serviceState = serviceState;
    }

    /**
     * Every call resolves all thirteen providers in field order and calls create again; reading
     * order has no effect on argument order, which is fixed by the call below.
     */
    @Override
    public RouteFreshnessCheck get() {
        ConfigHolder configHolder = sessionStore.get();
        TransactionRunner transactionRunner = serviceHandle.get();
        FlowRouteStore flowRouteStore = serviceConfig.get();
        PendingOperationStore pendingOperationStore = requestBuilder.get();
        RouteApi routeApi = encoder.get();
        ProfileState profileState = eventBus.get();
        ErrorHandler errorHandler = exceptionReporter.get();
        FutureExecutor futureExecutor = executor.get();
        RouteStateController routeStateController = stateHolder.get();
        ListenerHub listenerHub = scheduler.get();
        NetworkMonitor networkMonitor = appState.get();
        Logger logger = analyticsSettings.get();
        RouteSnapshotStore routeSnapshotStore = serviceState.get();
        // The module check comes after resolution, so a null module throws NullPointerException
        // only after every provider has been asked.
        Objects.requireNonNull(module);
        // Mapping example: the ninth value read (routeStateController) is the tenth argument, and
        // the tenth read (listenerHub) is the ninth; the other arguments keep their read position,
        // with configHolder replaced by readConfig's result.
        return RouteFreshnessController.create(RouteFreshnessController.readConfig(configHolder), transactionRunner,
                flowRouteStore, pendingOperationStore, routeApi, profileState, errorHandler, futureExecutor,
                listenerHub, routeStateController, networkMonitor, logger, routeSnapshotStore);
    }

    /**
     * Takes the constructor's arguments in its order and returns the factory typed as
     * Factory<RouteFreshnessCheck>.
     */
    public static Factory<RouteFreshnessCheck> create(AppModule module, Provider<ConfigHolder> sessionStore,
            Provider<TransactionRunner> serviceHandle, Provider<FlowRouteStore> serviceConfig,
            Provider<PendingOperationStore> requestBuilder, Provider<RouteApi> encoder,
            Provider<ProfileState> eventBus, Provider<ErrorHandler> exceptionReporter,
            Provider<FutureExecutor> executor, Provider<RouteStateController> stateHolder,
            Provider<ListenerHub> scheduler, Provider<NetworkMonitor> appState,
            Provider<Logger> analyticsSettings, Provider<RouteSnapshotStore> serviceState) {
        return new PayloadFactory(module, sessionStore, serviceHandle, serviceConfig, requestBuilder, encoder, eventBus, exceptionReporter, executor, stateHolder, scheduler, appState, analyticsSettings, serviceState);
    }
}

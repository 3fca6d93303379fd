/*
 * Creates the FoxtrotSDK object from twenty-eight providers plus the module. On each get() call it
 * pulls one value from every provider and checks that the module is non-null. It then attaches the
 * pending-operation source to the PendingOperationController and hands the other twenty-seven
 * values to FoxtrotSDK.create in a fixed order. The fields, both parameter lists and the locals in
 * get() all follow that same order. A new dependency therefore has to be added at the matching
 * position in each of them.
 */
package io.foxtrot.android.sdk;

import android.content.Context;

import app.concurrent.futures.FutureExecutor;

import javax.inject.Provider;

import io.foxtrot.android.sdk.analytics.AnalyticsTracker;
import io.foxtrot.android.sdk.auth.controllers.AuthController;
import io.foxtrot.android.sdk.d2.routefreshness.RouteFreshnessCheck;
import io.foxtrot.android.sdk.device.WakeLockHolder;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricsController;
import io.foxtrot.android.sdk.dispatch.ConfigApplier;
import io.foxtrot.android.sdk.dispatch.DeliveryStatusUpdater;
import io.foxtrot.android.sdk.dispatch.RouteSyncController;
import io.foxtrot.android.sdk.dispatch.RouteUploader;
import io.foxtrot.android.sdk.events.EventQueue;
import io.foxtrot.android.sdk.events.factory.EventFactory;
import io.foxtrot.android.sdk.location.tracking.LocationAvailability;
import io.foxtrot.android.sdk.location.tracking.LocationLifecycle;
import io.foxtrot.android.sdk.logging.store.LogStore;
import io.foxtrot.android.sdk.pendingoperations.PendingOperationController;
import io.foxtrot.android.sdk.pendingoperations.PendingOperationSource;
import io.foxtrot.android.sdk.v1.services.ProfileStore;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TemporalRouteMetaStore;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotRepository;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotSyncRegistry;
import io.foxtrot.android.sdk.state.ErrorStateController;
import io.foxtrot.android.sdk.state.OperationSyncListener;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.android.sdk.usersettings.sync.UserSettingsController;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class FoxtrotSdkFactory implements Factory {
    /**
     * Used only in the non-null check in get(); nothing is read from it.
     */
    private final SdkModule module;
    /**
     * Supplies the RouteUploader, passed first to FoxtrotSDK.create.
     */
    private final Provider<RouteUploader> configProvider;
    /**
     * Supplies the AuthController, passed second to FoxtrotSDK.create.
     */
    private final Provider<AuthController> authProvider;
    /**
     * Supplies the DeliveryStatusUpdater, passed third to FoxtrotSDK.create.
     */
    private final Provider<DeliveryStatusUpdater> storageProvider;
    /**
     * Supplies the LocationAvailability, passed fourth to FoxtrotSDK.create.
     */
    private final Provider<LocationAvailability> locationProvider;
    /**
     * Supplies the LocationLifecycle, passed fifth to FoxtrotSDK.create.
     */
    private final Provider<LocationLifecycle> locationTrackerProvider;
    /**
     * Supplies the PendingOperationController, passed sixth, which is also given the
     * pending-operation source before the SDK is built.
     */
    private final Provider<PendingOperationController> routeSinkProvider;
    /**
     * Supplies the RouteFreshnessCheck, passed seventh to FoxtrotSDK.create.
     */
    private final Provider<RouteFreshnessCheck> geofenceProvider;
    /**
     * Supplies the UserSettingsController, passed eighth to FoxtrotSDK.create.
     */
    private final Provider<UserSettingsController> gatewayProvider;
    /**
     * Supplies the ErrorStateController, passed ninth to FoxtrotSDK.create.
     */
    private final Provider<ErrorStateController> stateProvider;
    /**
     * Supplies the RouteStateController, passed tenth to FoxtrotSDK.create.
     */
    private final Provider<RouteStateController> stateStoreProvider;
    /**
     * Supplies the ProfileState, passed eleventh to FoxtrotSDK.create.
     */
    private final Provider<ProfileState> routeModelProvider;
    /**
     * Supplies the WakeLockHolder, passed twelfth to FoxtrotSDK.create.
     */
    private final Provider<WakeLockHolder> deviceProvider;
    /**
     * Supplies the LogStore, passed thirteenth to FoxtrotSDK.create.
     */
    private final Provider<LogStore> apiProvider;
    /**
     * Supplies the OperationSyncListener, passed fourteenth to FoxtrotSDK.create.
     */
    private final Provider<OperationSyncListener> sessionStoreProvider;
    /**
     * Supplies the DeviceMetricsController, passed fifteenth to FoxtrotSDK.create.
     */
    private final Provider<DeviceMetricsController> metricsProvider;
    /**
     * Supplies the AnalyticsTracker, passed sixteenth to FoxtrotSDK.create.
     */
    private final Provider<AnalyticsTracker> analyticsProvider;
    /**
     * Supplies the FlowRouteStore, passed seventeenth to FoxtrotSDK.create.
     */
    private final Provider<FlowRouteStore> settingsProvider;
    /**
     * Supplies the TemporalRouteMetaStore, passed eighteenth to FoxtrotSDK.create.
     */
    private final Provider<TemporalRouteMetaStore> connectivityProvider;
    /**
     * Supplies the RouteSyncController, passed nineteenth to FoxtrotSDK.create.
     */
    private final Provider<RouteSyncController> keyProvider;
    /**
     * Supplies the FutureExecutor, passed twentieth to FoxtrotSDK.create.
     */
    private final Provider<FutureExecutor> loggerProvider;
    /**
     * Supplies a Context. The twenty-first argument is its application context, not the Context
     * itself.
     */
    private final Provider<Context> contextProvider;
    /**
     * Supplies the ProfileStore, passed twenty-second to FoxtrotSDK.create.
     */
    private final Provider<ProfileStore> networkProvider;
    /**
     * Supplies the ConfigApplier, passed twenty-third to FoxtrotSDK.create.
     */
    private final Provider<ConfigApplier> credentialsProvider;
    /**
     * Supplies the EventQueue, passed twenty-fourth to FoxtrotSDK.create.
     */
    private final Provider<EventQueue> eventBusProvider;
    /**
     * Supplies the EventFactory, passed twenty-fifth to FoxtrotSDK.create.
     */
    private final Provider<EventFactory> eventDispatcherProvider;
    /**
     * Supplies the RouteSnapshotRepository, passed twenty-sixth to FoxtrotSDK.create.
     */
    private final Provider<RouteSnapshotRepository> snapshotProvider;
    /**
     * Supplies the RouteSnapshotSyncRegistry, the twenty-seventh and last argument to
     * FoxtrotSDK.create.
     */
    private final Provider<RouteSnapshotSyncRegistry> snapshotStoreProvider;
    /**
     * Supplies the PendingOperationSource, the one value not passed to FoxtrotSDK.create. It
     * reaches the SDK only through the PendingOperationController.
     */
    private final Provider<PendingOperationSource> pollerProvider;

    /**
     * Only stores the providers. None is called until get(), so construction does no dependency
     * work.
     */
    public FoxtrotSdkFactory(SdkModule module2, Provider<RouteUploader> configProvider2, Provider<AuthController> authProvider2, Provider<DeliveryStatusUpdater> storageProvider2, Provider<LocationAvailability> locationProvider2, Provider<LocationLifecycle> locationTrackerProvider2, Provider<PendingOperationController> routeSinkProvider2, Provider<RouteFreshnessCheck> geofenceProvider2, Provider<UserSettingsController> gatewayProvider2, Provider<ErrorStateController> stateProvider2, Provider<RouteStateController> stateStoreProvider2, Provider<ProfileState> routeModelProvider2, Provider<WakeLockHolder> deviceProvider2, Provider<LogStore> apiProvider2, Provider<OperationSyncListener> sessionStoreProvider2, Provider<DeviceMetricsController> metricsProvider2, Provider<AnalyticsTracker> analyticsProvider2, Provider<FlowRouteStore> settingsProvider2, Provider<TemporalRouteMetaStore> connectivityProvider2, Provider<RouteSyncController> keyProvider2, Provider<FutureExecutor> loggerProvider2, Provider<Context> contextProvider2, Provider<ProfileStore> networkProvider2, Provider<ConfigApplier> credentialsProvider2, Provider<EventQueue> eventBusProvider2, Provider<EventFactory> eventDispatcherProvider2, Provider<RouteSnapshotRepository> snapshotProvider2, Provider<RouteSnapshotSyncRegistry> snapshotStoreProvider2, Provider<PendingOperationSource> pollerProvider2) {
        this.module = module2;
        this.configProvider = configProvider2;
        this.authProvider = authProvider2;
        this.storageProvider = storageProvider2;
        this.locationProvider = locationProvider2;
        this.locationTrackerProvider = locationTrackerProvider2;
        this.routeSinkProvider = routeSinkProvider2;
        this.geofenceProvider = geofenceProvider2;
        this.gatewayProvider = gatewayProvider2;
        this.stateProvider = stateProvider2;
        this.stateStoreProvider = stateStoreProvider2;
        this.routeModelProvider = routeModelProvider2;
        this.deviceProvider = deviceProvider2;
        this.apiProvider = apiProvider2;
        this.sessionStoreProvider = sessionStoreProvider2;
        this.metricsProvider = metricsProvider2;
        this.analyticsProvider = analyticsProvider2;
        this.settingsProvider = settingsProvider2;
        this.connectivityProvider = connectivityProvider2;
        this.keyProvider = keyProvider2;
        this.loggerProvider = loggerProvider2;
        this.contextProvider = contextProvider2;
        this.networkProvider = networkProvider2;
        this.credentialsProvider = credentialsProvider2;
        this.eventBusProvider = eventBusProvider2;
        this.eventDispatcherProvider = eventDispatcherProvider2;
        this.snapshotProvider = snapshotProvider2;
        this.snapshotStoreProvider = snapshotStoreProvider2;
        this.pollerProvider = pollerProvider2;
    }

    /**
     * Static factory that returns a new instance built from the same arguments in the same order,
     * so each call makes a separate factory.
     */
    public static Factory<FoxtrotSDK> create(SdkModule module2, Provider<RouteUploader> configProvider2, Provider<AuthController> authProvider2, Provider<DeliveryStatusUpdater> storageProvider2, Provider<LocationAvailability> locationProvider2, Provider<LocationLifecycle> locationTrackerProvider2, Provider<PendingOperationController> routeSinkProvider2, Provider<RouteFreshnessCheck> geofenceProvider2, Provider<UserSettingsController> gatewayProvider2, Provider<ErrorStateController> stateProvider2, Provider<RouteStateController> stateStoreProvider2, Provider<ProfileState> routeModelProvider2, Provider<WakeLockHolder> deviceProvider2, Provider<LogStore> apiProvider2, Provider<OperationSyncListener> sessionStoreProvider2, Provider<DeviceMetricsController> metricsProvider2, Provider<AnalyticsTracker> analyticsProvider2, Provider<FlowRouteStore> settingsProvider2, Provider<TemporalRouteMetaStore> connectivityProvider2, Provider<RouteSyncController> keyProvider2, Provider<FutureExecutor> loggerProvider2, Provider<Context> contextProvider2, Provider<ProfileStore> networkProvider2, Provider<ConfigApplier> credentialsProvider2, Provider<EventQueue> eventBusProvider2, Provider<EventFactory> eventDispatcherProvider2, Provider<RouteSnapshotRepository> snapshotProvider2, Provider<RouteSnapshotSyncRegistry> snapshotStoreProvider2, Provider<PendingOperationSource> pollerProvider2) {
        return new FoxtrotSdkFactory(module2, configProvider2, authProvider2, storageProvider2, locationProvider2, locationTrackerProvider2, routeSinkProvider2, geofenceProvider2, gatewayProvider2, stateProvider2, stateStoreProvider2, routeModelProvider2, deviceProvider2, apiProvider2, sessionStoreProvider2, metricsProvider2, analyticsProvider2, settingsProvider2, connectivityProvider2, keyProvider2, loggerProvider2, contextProvider2, networkProvider2, credentialsProvider2, eventBusProvider2, eventDispatcherProvider2, snapshotProvider2, snapshotStoreProvider2, pollerProvider2);
    }

    /**
     * Calls every provider once per invocation, in field order, so each repeated get() call goes
     * back to every provider.
     */
    @Override
    public Object get() {
        SdkModule module2 = this.module;
        RouteUploader config = this.configProvider.get();
        AuthController auth = this.authProvider.get();
        DeliveryStatusUpdater storage = this.storageProvider.get();
        LocationAvailability location = this.locationProvider.get();
        LocationLifecycle locationTracker = this.locationTrackerProvider.get();
        PendingOperationController routeSink = this.routeSinkProvider.get();
        RouteFreshnessCheck geofence = this.geofenceProvider.get();
        UserSettingsController gateway = this.gatewayProvider.get();
        ErrorStateController stateStore = this.stateProvider.get();
        RouteStateController stateStore2 = this.stateStoreProvider.get();
        ProfileState routeModel = this.routeModelProvider.get();
        WakeLockHolder device = this.deviceProvider.get();
        LogStore apiStore = this.apiProvider.get();
        OperationSyncListener sessionStore = this.sessionStoreProvider.get();
        DeviceMetricsController metricsRecorder = this.metricsProvider.get();
        AnalyticsTracker analytics = this.analyticsProvider.get();
        FlowRouteStore routeStore = this.settingsProvider.get();
        TemporalRouteMetaStore connectivityStore = this.connectivityProvider.get();
        RouteSyncController keyManager = this.keyProvider.get();
        FutureExecutor logger = this.loggerProvider.get();
        Context app = this.contextProvider.get();
        ProfileStore profileService = this.networkProvider.get();
        ConfigApplier credentialsStore = this.credentialsProvider.get();
        EventQueue eventBus = this.eventBusProvider.get();
        EventFactory eventDispatcher = this.eventDispatcherProvider.get();
        RouteSnapshotRepository snapshotController = this.snapshotProvider.get();
        RouteSnapshotSyncRegistry snapshotStore = this.snapshotStoreProvider.get();
        PendingOperationSource operationSource = this.pollerProvider.get();
        // Throws NullPointerException for a missing module, but only after all twenty-eight
        // providers have run.
        Objects.requireNonNull(module2);
        // The source is registered before FoxtrotSDK.create runs, so the SDK receives a controller
        // that already holds it. Moving this after the create call would hand the SDK a controller
        // without the source at construction time.
        routeSink.addOperationSource(operationSource);
        // Passes the application context rather than the provided Context, so the SDK keeps a
        // Context tied to the app's lifetime instead of, for example, an Activity.
        return FoxtrotSDK.create(config, auth, storage, location, locationTracker, routeSink, geofence, gateway, stateStore, stateStore2, routeModel, device, apiStore, sessionStore, metricsRecorder, analytics, routeStore, connectivityStore, keyManager, logger, app.getApplicationContext(), profileService, credentialsStore, eventBus, eventDispatcher, snapshotController, snapshotStore);
    }
}

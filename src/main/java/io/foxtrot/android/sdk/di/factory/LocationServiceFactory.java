/*
 * Assembles a ConfigApplier by resolving fourteen injected providers and passing every value, in
 * field order, to HibernationConfigApplier.create. Among its inputs are a DeviceMetricsController
 * and a RouteFreshnessCheck, the types that DeviceMetricsFactory and PayloadFactory in this
 * package return from get, so this object depends on values of the kinds those factories build.
 * Providers are stored by the constructor and only resolved when get runs; the module is then
 * checked for null. The static create method builds the factory from the same fifteen arguments.
 */
package io.foxtrot.android.sdk.di.factory;

import android.content.Context;

import javax.inject.Provider;
import io.foxtrot.android.sdk.device.WakeLockHolder;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricsController;
import io.foxtrot.android.sdk.dispatch.ConfigApplier;
import io.foxtrot.android.sdk.dispatch.DiagnosticsController;
import io.foxtrot.android.sdk.dispatch.HibernationConfigApplier;
import io.foxtrot.android.sdk.dispatch.RouteSyncController;
import io.foxtrot.android.sdk.location.tracking.LocationAvailability;
import io.foxtrot.android.sdk.location.tracking.LocationLifecycle;
import io.foxtrot.android.sdk.pendingoperations.PendingOperationController;
import io.foxtrot.android.sdk.pubsub.PubSubService;
import io.foxtrot.android.sdk.route.DeliveryStore;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.android.sdk.state.RouteSyncListener;
import io.foxtrot.android.sdk.d2.routefreshness.RouteFreshnessCheck;
import io.foxtrot.android.sdk.usersettings.sync.UserSettingsController;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class LocationServiceFactory implements Factory<ConfigApplier> {

    /**
     * Used only as a null check in get.
     */
    private final AppModule module;

    /**
     * Supplies a LocationAvailability, a type that PermissionFactory also takes as input.
     */
    private final Provider<LocationAvailability> locationProvider;

    private final Provider<LocationLifecycle> locationListener;

    private final Provider<PendingOperationController> configLoader;

    /**
     * Supplies a RouteFreshnessCheck, the type PayloadFactory returns from get.
     */
    private final Provider<RouteFreshnessCheck> payload;

    private final Provider<UserSettingsController> reportSender;

    private final Provider<WakeLockHolder> deviceSensor;

    /**
     * Supplies a DeviceMetricsController, the type DeviceMetricsFactory returns from get.
     */
    private final Provider<DeviceMetricsController> metricsCollector;

    private final Provider<RouteSyncController> scannerModule;

    private final Provider<Context> context;

    private final Provider<PubSubService> pubSubBroker;

    private final Provider<DeliveryStore> sensorMonitor;

    private final Provider<RouteSyncListener> stateTracker;

    /**
     * RouteStateController is also an input to the factories for RouteUploader and
     * RouteFreshnessCheck.
     */
    private final Provider<RouteStateController> stateHolder;

    private final Provider<DiagnosticsController> sensorRegistry;

    /**
     * Stores all fourteen providers untouched; none is called here, so constructing the factory
     * resolves no dependency.
     */
    public LocationServiceFactory(AppModule module, Provider<LocationAvailability> locationProvider,
            Provider<LocationLifecycle> locationListener, Provider<PendingOperationController> configLoader,
            Provider<RouteFreshnessCheck> payload, Provider<UserSettingsController> reportSender,
            Provider<WakeLockHolder> deviceSensor, Provider<DeviceMetricsController> metricsCollector,
            Provider<RouteSyncController> scannerModule, Provider<Context> context,
            Provider<PubSubService> pubSubBroker, Provider<DeliveryStore> sensorMonitor,
            Provider<RouteSyncListener> stateTracker, Provider<RouteStateController> stateHolder,
            Provider<DiagnosticsController> sensorRegistry) {
        this.module = module;
        this.locationProvider = locationProvider;
        this.locationListener = locationListener;
        this.configLoader = configLoader;
        this.payload = payload;
        this.reportSender = reportSender;
        this.deviceSensor = deviceSensor;
        this.metricsCollector = metricsCollector;
        this.scannerModule = scannerModule;
        this.context = context;
        this.pubSubBroker = pubSubBroker;
        this.sensorMonitor = sensorMonitor;
        this.stateTracker = stateTracker;
        this.stateHolder = stateHolder;
        this.sensorRegistry = sensorRegistry;
    }

    /**
     * Each call re-asks every provider and calls HibernationConfigApplier.create again; whether
     * the inputs are shared between calls depends on each provider's binding.
     */
    @Override
    public ConfigApplier get() {
        LocationAvailability locationAvailability = locationProvider.get();
        LocationLifecycle locationLifecycle = locationListener.get();
        PendingOperationController pendingOperationController = configLoader.get();
        RouteFreshnessCheck routeFreshnessCheck = payload.get();
        UserSettingsController userSettingsController = reportSender.get();
        WakeLockHolder wakeLockHolder = deviceSensor.get();
        DeviceMetricsController deviceMetricsController = metricsCollector.get();
        RouteSyncController routeSyncController = scannerModule.get();
        Context appContext = context.get();
        PubSubService pubSubService = pubSubBroker.get();
        DeliveryStore deliveryStore = sensorMonitor.get();
        RouteSyncListener routeSyncListener = stateTracker.get();
        RouteStateController routeStateController = stateHolder.get();
        DiagnosticsController diagnosticsController = sensorRegistry.get();
        // Runs after all fourteen providers have been resolved, so a null module throws
        // NullPointerException only once every dependency has been fetched.
        Objects.requireNonNull(module);
        // Positional order matches the fields one to one, with the Context as the ninth argument;
        // a change in the create signature needs the same change here.
        return HibernationConfigApplier.create(locationAvailability, locationLifecycle, pendingOperationController,
                routeFreshnessCheck, userSettingsController, wakeLockHolder, deviceMetricsController,
                routeSyncController, appContext, pubSubService, deliveryStore, routeSyncListener,
                routeStateController, diagnosticsController);
    }

    /**
     * Same arguments as the constructor, in the same order; returns the factory as
     * Factory<ConfigApplier>.
     */
    public static Factory<ConfigApplier> create(AppModule module,
            Provider<LocationAvailability> locationProvider,
            Provider<LocationLifecycle> locationListener, Provider<PendingOperationController> configLoader,
            Provider<RouteFreshnessCheck> payload, Provider<UserSettingsController> reportSender,
            Provider<WakeLockHolder> deviceSensor, Provider<DeviceMetricsController> metricsCollector,
            Provider<RouteSyncController> scannerModule, Provider<Context> context,
            Provider<PubSubService> pubSubBroker, Provider<DeliveryStore> sensorMonitor,
            Provider<RouteSyncListener> stateTracker, Provider<RouteStateController> stateHolder,
            Provider<DiagnosticsController> sensorRegistry) {
        return new LocationServiceFactory(module, locationProvider, locationListener, configLoader, payload, reportSender, deviceSensor, metricsCollector, scannerModule, context, pubSubBroker, sensorMonitor, stateTracker, stateHolder, sensorRegistry);
    }
}

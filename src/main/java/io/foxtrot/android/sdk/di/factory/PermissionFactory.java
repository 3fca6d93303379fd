/*
 * Creates a ResetRegistry by handing eleven injected dependencies to ResetManager.create, among
 * them a ProfileStore, several route stores, a TransactionRunner, a LocationAvailability and an
 * EventQueue. The constructor stores the providers; get resolves them in field order, checks the
 * module for null, and passes the values in that same order. The static create method builds the
 * factory from the same twelve arguments.
 */
package io.foxtrot.android.sdk.di.factory;

import android.content.Context;

import app.concurrent.futures.FutureExecutor;
import javax.inject.Provider;
import io.foxtrot.android.sdk.dispatch.ResetManager;
import io.foxtrot.android.sdk.dispatch.ResetRegistry;
import io.foxtrot.android.sdk.events.EventQueue;
import io.foxtrot.android.sdk.location.tracking.LocationAvailability;
import io.foxtrot.android.sdk.v1.services.ProfileStore;
import io.foxtrot.android.sdk.route.DeliveryStore;
import io.foxtrot.android.sdk.route.DeviceMetricStore;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TemporalRouteMetaStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.route.UserSettingsSource;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class PermissionFactory implements Factory<ResetRegistry> {

    /**
     * Read only by the null check in get.
     */
    private final AppModule module;

    private final Provider<ProfileStore> dispatcher;

    private final Provider<FutureExecutor> executor;

    private final Provider<Context> context;

    private final Provider<FlowRouteStore> serviceConfig;

    private final Provider<UserSettingsSource> taskRunner;

    private final Provider<DeliveryStore> sensorMonitor;

    private final Provider<TransactionRunner> serviceHandle;

    private final Provider<TemporalRouteMetaStore> timerState;

    private final Provider<DeviceMetricStore> networkMonitor;

    private final Provider<LocationAvailability> locationProvider;

    private final Provider<EventQueue> eventListener;

    /**
     * Only assigns fields; no provider is called until get.
     */
    public PermissionFactory(AppModule module, Provider<ProfileStore> dispatcher,
            Provider<FutureExecutor> executor, Provider<Context> context,
            Provider<FlowRouteStore> serviceConfig, Provider<UserSettingsSource> taskRunner,
            Provider<DeliveryStore> sensorMonitor, Provider<TransactionRunner> serviceHandle,
            Provider<TemporalRouteMetaStore> timerState, Provider<DeviceMetricStore> networkMonitor,
            Provider<LocationAvailability> locationProvider, Provider<EventQueue> eventListener) {
        this.module = module;
        this.dispatcher = dispatcher;
        this.executor = executor;
        this.context = context;
        this.serviceConfig = serviceConfig;
        this.taskRunner = taskRunner;
        this.sensorMonitor = sensorMonitor;
        this.serviceHandle = serviceHandle;
        this.timerState = timerState;
        this.networkMonitor = networkMonitor;
        this.locationProvider = locationProvider;
        this.eventListener = eventListener;
    }

    /**
     * Each call asks all eleven providers again and calls ResetManager.create again; sharing of
     * the inputs between calls depends on each provider's binding.
     */
    @Override
    public ResetRegistry get() {
        ProfileStore profileStore = dispatcher.get();
        FutureExecutor futureExecutor = executor.get();
        // Context is resolved third, right after the FutureExecutor, and keeps that position in
        // the create call.
        Context appContext = context.get();
        FlowRouteStore flowRouteStore = serviceConfig.get();
        UserSettingsSource userSettingsSource = taskRunner.get();
        DeliveryStore deliveryStore = sensorMonitor.get();
        TransactionRunner transactionRunner = serviceHandle.get();
        TemporalRouteMetaStore temporalRouteMetaStore = timerState.get();
        DeviceMetricStore deviceMetricStore = networkMonitor.get();
        // LocationAvailability is also an input to the ConfigApplier factory in this package.
        LocationAvailability locationAvailability = locationProvider.get();
        EventQueue eventQueue = eventListener.get();
        // Runs after every provider has been resolved, so a null module throws
        // NullPointerException only once all eleven dependencies have been fetched.
        Objects.requireNonNull(module);
        // Positional call with values in read order; of the store types passed, FlowRouteStore,
        // DeliveryStore and DeviceMetricStore also appear as inputs to other factories in this
        // package.
        return ResetManager.create(profileStore, futureExecutor, appContext, flowRouteStore, userSettingsSource,
                deliveryStore, transactionRunner, temporalRouteMetaStore, deviceMetricStore, locationAvailability,
                eventQueue);
    }

    /**
     * Mirrors the constructor's parameter list and returns the factory as Factory<ResetRegistry>.
     */
    public static Factory<ResetRegistry> create(AppModule module, Provider<ProfileStore> dispatcher,
            Provider<FutureExecutor> executor, Provider<Context> context,
            Provider<FlowRouteStore> serviceConfig, Provider<UserSettingsSource> taskRunner,
            Provider<DeliveryStore> sensorMonitor, Provider<TransactionRunner> serviceHandle,
            Provider<TemporalRouteMetaStore> timerState, Provider<DeviceMetricStore> networkMonitor,
            Provider<LocationAvailability> locationProvider,
            Provider<EventQueue> eventListener) {
        return new PermissionFactory(module, dispatcher, executor, context, serviceConfig, taskRunner, sensorMonitor, serviceHandle, timerState, networkMonitor, locationProvider, eventListener);
    }
}

/*
 * Creates a DiagnosticsReporter by handing seven dependencies to DiagnosticsReporterImpl.create: a
 * RouteEventSink, a LogStore, a ProfileState, a FlowRouteStore, a DeviceInfoSupplier, an
 * EventStore and a Repository. Providers are kept by the constructor and resolved only in get, in
 * the same order they are passed on, after which the module is checked for null. The static create
 * method wraps the constructor.
 */
package io.foxtrot.android.sdk.di.factory;

import javax.inject.Provider;
import io.foxtrot.android.sdk.diagnostics.Repository;
import io.foxtrot.android.sdk.device.DeviceInfoSupplier;
import io.foxtrot.android.sdk.dispatch.DiagnosticsReporter;
import io.foxtrot.android.sdk.dispatch.DiagnosticsReporterImpl;
import io.foxtrot.android.sdk.events.EventStore;
import io.foxtrot.android.sdk.logging.store.LogStore;
import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class EventPipelineFactory implements Factory<DiagnosticsReporter> {

    /**
     * Held only for the null check in get; a null module surfaces there as a NullPointerException
     * rather than at construction.
     */
    private final AppModule module;

    private final Provider<RouteEventSink> clientInfo;

    private final Provider<LogStore> httpClient;

    private final Provider<ProfileState> eventBus;

    private final Provider<FlowRouteStore> serviceConfig;

    private final Provider<DeviceInfoSupplier> deviceInfo;

    private final Provider<EventStore> eventRecorder;

    private final Provider<Repository> repository;

    public EventPipelineFactory(AppModule module, Provider<RouteEventSink> clientInfo,
            Provider<LogStore> httpClient, Provider<ProfileState> eventBus,
            Provider<FlowRouteStore> serviceConfig, Provider<DeviceInfoSupplier> deviceInfo,
            Provider<EventStore> eventRecorder, Provider<Repository> repository) {
        this.module = module;
        this.clientInfo = clientInfo;
        this.httpClient = httpClient;
        this.eventBus = eventBus;
        this.serviceConfig = serviceConfig;
        this.deviceInfo = deviceInfo;
        this.eventRecorder = eventRecorder;
        this.repository = repository;
    }

    /**
     * All seven providers are asked on every call, before the module check, so a null module still
     * triggers their resolution first.
     */
    @Override
    public DiagnosticsReporter get() {
        RouteEventSink routeEventSink = clientInfo.get();
        LogStore logStore = httpClient.get();
        ProfileState profileState = eventBus.get();
        FlowRouteStore flowRouteStore = serviceConfig.get();
        DeviceInfoSupplier deviceInfoSupplier = deviceInfo.get();
        EventStore eventStore = eventRecorder.get();
        Repository repositoryInstance = repository.get();
        Objects.requireNonNull(module);
        // The local named repositoryInstance avoids shadowing the repository field; the values go
        // to create in the order they were read.
        return DiagnosticsReporterImpl.create(routeEventSink, logStore, profileState, flowRouteStore,
                deviceInfoSupplier, eventStore, repositoryInstance);
    }

    /**
     * Builds the factory from the same eight arguments as the constructor and returns it as
     * Factory<DiagnosticsReporter>.
     */
    public static Factory<DiagnosticsReporter> create(AppModule module, Provider<RouteEventSink> clientInfo,
            Provider<LogStore> httpClient, Provider<ProfileState> eventBus,
            Provider<FlowRouteStore> serviceConfig, Provider<DeviceInfoSupplier> deviceInfo,
            Provider<EventStore> eventRecorder, Provider<Repository> repository) {
        return new EventPipelineFactory(module, clientInfo, httpClient, eventBus, serviceConfig, deviceInfo, eventRecorder, repository);
    }
}

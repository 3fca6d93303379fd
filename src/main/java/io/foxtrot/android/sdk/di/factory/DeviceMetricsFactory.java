/*
 * Produces a DeviceMetricsController by resolving ten injected providers and passing their values
 * to DeviceMetricsControllerImpl.create. The constructor only stores the providers, and they are
 * asked for values inside get, so nothing is resolved until the controller is requested. The
 * ConfigHolder is the only input reshaped first: it goes through readConfig, and that result
 * becomes the first argument. The static create method builds the factory from the same arguments.
 */
package io.foxtrot.android.sdk.di.factory;

import android.content.Context;

import app.concurrent.futures.FutureExecutor;
import app.listeners.ListenerHub;
import javax.inject.Provider;
import io.foxtrot.android.sdk.device.StartMetricRecordingReceiver;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricsController;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricsControllerImpl;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.route.DeviceMetricStore;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class DeviceMetricsFactory implements Factory<DeviceMetricsController> {

    /**
     * Used only in get, where a null module makes Objects.requireNonNull throw a
     * NullPointerException.
     */
    private final AppModule module;

    private final Provider<ConfigHolder> sessionStore;

    private final Provider<RouteEventSink> clientInfo;

    private final Provider<ProfileState> eventBus;

    private final Provider<DeviceMetricStore> networkMonitor;

    private final Provider<ErrorHandler> exceptionReporter;

    private final Provider<FutureExecutor> executor;

    private final Provider<Logger> analyticsSettings;

    private final Provider<ListenerHub> scheduler;

    private final Provider<StartMetricRecordingReceiver> metricsReceiver;

    private final Provider<Context> context;

    /**
     * Keeps the providers without calling them; each one is resolved on every call to get.
     */
    public DeviceMetricsFactory(AppModule module, Provider<ConfigHolder> sessionStore,
            Provider<RouteEventSink> clientInfo, Provider<ProfileState> eventBus,
            Provider<DeviceMetricStore> networkMonitor, Provider<ErrorHandler> exceptionReporter,
            Provider<FutureExecutor> executor, Provider<Logger> analyticsSettings,
            Provider<ListenerHub> scheduler, Provider<StartMetricRecordingReceiver> metricsReceiver,
            Provider<Context> context) {
        this.module = module;
        this.sessionStore = sessionStore;
        this.clientInfo = clientInfo;
        this.eventBus = eventBus;
        this.networkMonitor = networkMonitor;
        this.exceptionReporter = exceptionReporter;
        this.executor = executor;
        this.analyticsSettings = analyticsSettings;
        this.scheduler = scheduler;
        this.metricsReceiver = metricsReceiver;
        this.context = context;
    }

    /**
     * Every call asks all ten providers again and calls create again; whether that yields shared
     * or fresh dependencies depends on how each provider is bound.
     */
    @Override
    public DeviceMetricsController get() {
        ConfigHolder configHolder = sessionStore.get();
        RouteEventSink routeEventSink = clientInfo.get();
        ProfileState profileState = eventBus.get();
        DeviceMetricStore deviceMetricStore = networkMonitor.get();
        ErrorHandler errorHandler = exceptionReporter.get();
        FutureExecutor futureExecutor = executor.get();
        Logger logger = analyticsSettings.get();
        ListenerHub listenerHub = scheduler.get();
        StartMetricRecordingReceiver receiver = metricsReceiver.get();
        Context appContext = context.get();
        // This check runs after all providers have been resolved, so with a null module the
        // dependencies are still fetched before the NullPointerException.
        Objects.requireNonNull(module);
        // Argument order follows the field order, with the ConfigHolder first after readConfig. A
        // reordered signature in DeviceMetricsControllerImpl.create must be matched here.
        return DeviceMetricsControllerImpl.create(DeviceMetricsControllerImpl.readConfig(configHolder), routeEventSink,
                profileState, deviceMetricStore, errorHandler, futureExecutor, logger, listenerHub, receiver,
                appContext);
    }

    /**
     * Returns the new factory typed as Factory<DeviceMetricsController>, taking the same eleven
     * arguments in the same order as the constructor.
     */
    public static Factory<DeviceMetricsController> create(AppModule module, Provider<ConfigHolder> sessionStore,
            Provider<RouteEventSink> clientInfo, Provider<ProfileState> eventBus,
            Provider<DeviceMetricStore> networkMonitor, Provider<ErrorHandler> exceptionReporter,
            Provider<FutureExecutor> executor, Provider<Logger> analyticsSettings,
            Provider<ListenerHub> scheduler, Provider<StartMetricRecordingReceiver> metricsReceiver,
            Provider<Context> context) {
        return new DeviceMetricsFactory(module, sessionStore, clientInfo, eventBus, networkMonitor, exceptionReporter, executor, analyticsSettings, scheduler, metricsReceiver, context);
    }
}

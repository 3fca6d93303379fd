/*
 * Supplies the route-analysis API client. get() resolves the request service, profile state,
 * future executor and timeout policy, null-checks the module, and passes all four to
 * RouteAnalysisClient.create.
 */
package io.foxtrot.driveranalytics.di;

import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;
import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.driveranalytics.api.RouteAnalysisClient;

import java.util.Objects;

import javax.inject.Provider;

public final class AnalyticsServiceFactory implements Factory {
    private final DriverAnalyticsModule module;
    private final Provider<ServiceRequests> config;
    private final Provider<ProfileState> hub;
    private final Provider<FutureExecutor> executor;
    private final Provider<TimeoutPolicy> networkClient;

    public AnalyticsServiceFactory(DriverAnalyticsModule module, Provider<ServiceRequests> config, Provider<ProfileState> hub, Provider<FutureExecutor> executor, Provider<TimeoutPolicy> networkClient) {
        this.module = module;
        this.config = config;
        this.hub = hub;
        this.executor = executor;
        this.networkClient = networkClient;
    }

    @Override
    public Object get() {
        ServiceRequests requests = config.get();
        ProfileState profileState = hub.get();
        FutureExecutor futureExecutor = executor.get();
        TimeoutPolicy timeoutPolicy = networkClient.get();
        // The module holds no state. This check only makes a factory built with a null module fail
        // with NullPointerException.
        Objects.requireNonNull(module);
        // Arguments pass straight from the providers, unchecked, in the parameter order that
        // create expects.
        return RouteAnalysisClient.create(requests, profileState, futureExecutor, timeoutPolicy);
    }
}

/*
 * Supplies a FetchRecentProvider that combines the analysis API, a future executor, the analysis
 * store and the listener registry.
 */
package io.foxtrot.driveranalytics.di;

import app.concurrent.futures.FutureExecutor;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.driveranalytics.api.RouteAnalysisApi;
import io.foxtrot.driveranalytics.cache.RouteAnalysisStore;
import io.foxtrot.driveranalytics.listeners.ListenerRegistry;
import io.foxtrot.driveranalytics.rto.FetchRecentProvider;

import java.util.Objects;

import javax.inject.Provider;

public final class RouteAnalysisOperationFactory implements Factory {
    private final DriverAnalyticsModule module;
    private final Provider<RouteAnalysisApi> analysisSource;
    private final Provider<FutureExecutor> fetcher;
    private final Provider<RouteAnalysisStore> cache;
    private final Provider<ListenerRegistry> listenerRegistry;

    public RouteAnalysisOperationFactory(DriverAnalyticsModule module, Provider<RouteAnalysisApi> analysisSource, Provider<FutureExecutor> fetcher, Provider<RouteAnalysisStore> cache, Provider<ListenerRegistry> listenerRegistry) {
        this.module = module;
        this.analysisSource = analysisSource;
        this.fetcher = fetcher;
        this.cache = cache;
        this.listenerRegistry = listenerRegistry;
    }

    @Override
    public Object get() {
        // The locals follow the Provider types: analysisSource gives the API, fetcher the
        // executor, cache the store and listenerRegistry the registry.
        RouteAnalysisApi api = analysisSource.get();
        FutureExecutor executor = fetcher.get();
        RouteAnalysisStore store = cache.get();
        ListenerRegistry registry = listenerRegistry.get();
        Objects.requireNonNull(module);
        // The constructor is called directly rather than through a create method, so each get()
        // builds a new instance over whatever the four providers return.
        return new FetchRecentProvider(api, executor, store, registry);
    }
}

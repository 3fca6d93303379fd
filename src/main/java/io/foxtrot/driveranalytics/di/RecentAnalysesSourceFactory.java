/*
 * Supplies the recent-analyses source built over the route analysis store and future executor. It
 * registers the source with the reset registry so that a reset clears the store.
 */
package io.foxtrot.driveranalytics.di;

import app.concurrent.futures.FutureExecutor;
import io.foxtrot.android.sdk.dispatch.ResetRegistry;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.driveranalytics.cache.RouteAnalysisStore;
import io.foxtrot.driveranalytics.sync.RecentAnalysesSourceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class RecentAnalysesSourceFactory implements Factory {
    private final DriverAnalyticsModule module;
    private final Provider<RouteAnalysisStore> store;
    private final Provider<FutureExecutor> executor;
    private final Provider<ResetRegistry> eventBus;

    public RecentAnalysesSourceFactory(DriverAnalyticsModule module, Provider<RouteAnalysisStore> store, Provider<FutureExecutor> executor, Provider<ResetRegistry> eventBus) {
        this.module = module;
        this.store = store;
        this.executor = executor;
        this.eventBus = eventBus;
    }

    @Override
    public Object get() {
        RouteAnalysisStore analysisStore = store.get();
        FutureExecutor futureExecutor = executor.get();
        ResetRegistry registry = eventBus.get();
        Objects.requireNonNull(module);
        // The store and executor are the only state the source keeps; reads and clears both go
        // through this store.
        RecentAnalysesSourceImpl source = RecentAnalysesSourceImpl.create(analysisStore, futureExecutor);
        // The source is registered as a ResetListener; its createResetTask returns a runnable that
        // calls store.clear().
        registry.registerListener(source);
        // Registration happens before the return, so callers always receive a source that is
        // already registered.
        return source;
    }
}

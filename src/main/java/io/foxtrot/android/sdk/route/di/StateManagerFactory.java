/*
 * Dagger factory that builds a RouteSyncListener from four injected dependencies: the temporal
 * route meta store, the route store, a future executor and the handler of a handler thread
 * wrapper. get pulls each dependency from its provider, checks the module for null, then passes
 * them to RouteSyncListener.create.
 */
package io.foxtrot.android.sdk.route.di;

import app.concurrent.futures.FutureExecutor;
import javax.inject.Provider;
import io.foxtrot.android.sdk.HandlerThreadWrapper;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TemporalRouteMetaStore;
import io.foxtrot.android.sdk.state.RouteSyncListener;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class StateManagerFactory implements Factory {
    private final SdkModule module;

    private final Provider<TemporalRouteMetaStore> temporalRouteMetaStoreProvider;

    private final Provider<FlowRouteStore> flowRouteStoreProvider;

    private final Provider<FutureExecutor> futureExecutorProvider;

    private final Provider<HandlerThreadWrapper> handlerThreadWrapperProvider;

    public StateManagerFactory(SdkModule module,
    Provider<TemporalRouteMetaStore> temporalRouteMetaStoreProvider,
    Provider<FlowRouteStore> flowRouteStoreProvider,
    Provider<FutureExecutor> futureExecutorProvider,
    Provider<HandlerThreadWrapper> handlerThreadWrapperProvider) {
        this.module = module;
        this.temporalRouteMetaStoreProvider = temporalRouteMetaStoreProvider;
        this.flowRouteStoreProvider = flowRouteStoreProvider;
        this.futureExecutorProvider = futureExecutorProvider;
        this.handlerThreadWrapperProvider = handlerThreadWrapperProvider;
    }

    @Override
    public Object get() {
        // The providers are called in this fixed order on every get, before the module check. A
        // provider that throws stops the build before any later provider is called.
        TemporalRouteMetaStore temporalRouteMetaStore = temporalRouteMetaStoreProvider.get();
        FlowRouteStore flowRouteStore = flowRouteStoreProvider.get();
        FutureExecutor futureExecutor = futureExecutorProvider.get();
        HandlerThreadWrapper handlerThreadWrapper = handlerThreadWrapperProvider.get();
        Objects.requireNonNull(module);
        // Only the handler from the wrapper is passed on, so the listener receives a Handler
        // rather than the wrapper itself.
        return RouteSyncListener.create(temporalRouteMetaStore, flowRouteStore, futureExecutor, handlerThreadWrapper.getHandler());
    }
}

package io.foxtrot.android.sdk.route.di;

import app.concurrent.futures.FutureExecutor;
import f.a.a_2;
import io.foxtrot.android.sdk.HandlerThreadWrapper;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TemporalRouteMetaStore;
import io.foxtrot.android.sdk.state.RouteSyncListener;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class StateManagerFactory implements Factory {
    private final SdkModule module;

    private final a_2<TemporalRouteMetaStore> temporalRouteMetaStoreProvider;

    private final a_2<FlowRouteStore> flowRouteStoreProvider;

    private final a_2<FutureExecutor> futureExecutorProvider;

    private final a_2<HandlerThreadWrapper> handlerThreadWrapperProvider;

    public StateManagerFactory(SdkModule module,
    a_2<TemporalRouteMetaStore> temporalRouteMetaStoreProvider,
    a_2<FlowRouteStore> flowRouteStoreProvider,
    a_2<FutureExecutor> futureExecutorProvider,
    a_2<HandlerThreadWrapper> handlerThreadWrapperProvider) {
        this.module = module;
        this.temporalRouteMetaStoreProvider = temporalRouteMetaStoreProvider;
        this.flowRouteStoreProvider = flowRouteStoreProvider;
        this.futureExecutorProvider = futureExecutorProvider;
        this.handlerThreadWrapperProvider = handlerThreadWrapperProvider;
    }

    @Override
    public Object get() {
        TemporalRouteMetaStore temporalRouteMetaStore = temporalRouteMetaStoreProvider.get();
        FlowRouteStore flowRouteStore = flowRouteStoreProvider.get();
        FutureExecutor futureExecutor = futureExecutorProvider.get();
        HandlerThreadWrapper handlerThreadWrapper = handlerThreadWrapperProvider.get();
        Objects.requireNonNull(module);
        return RouteSyncListener.create(temporalRouteMetaStore, flowRouteStore, futureExecutor, handlerThreadWrapper.getHandler());
    }
}

/*
 * Builds a RouteStateDispatcher from a TransactionRunner, the FlowRouteStore, a Logger and a
 * RouteEventListener, drawing each from its provider on every get() call.
 */
package io.foxtrot.android.sdk;

import javax.inject.Provider;

import io.foxtrot.android.sdk.events.RouteEventListener;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.state.RouteStateDispatcher;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class StateStoreFactory implements Factory {
    private final SdkModule module;
    private final Provider<TransactionRunner> sourceProvider;
    private final Provider<FlowRouteStore> settingsProvider;
    private final Provider<Logger> sinkProvider;
    private final Provider<RouteEventListener> eventsProvider;

    public StateStoreFactory(SdkModule module2, Provider<TransactionRunner> sourceProvider2, Provider<FlowRouteStore> settingsProvider2, Provider<Logger> sinkProvider2, Provider<RouteEventListener> eventsProvider2) {
        this.module = module2;
        this.sourceProvider = sourceProvider2;
        this.settingsProvider = settingsProvider2;
        this.sinkProvider = sinkProvider2;
        this.eventsProvider = eventsProvider2;
    }

    /**
     * Providers are resolved in field order and handed to RouteStateDispatcher.create in that same
     * order. The module takes part only in the null check, which runs after all four providers.
     */
    @Override
    public Object get() {
        SdkModule module2 = this.module;
        TransactionRunner source = this.sourceProvider.get();
        FlowRouteStore settings = this.settingsProvider.get();
        Logger sink = this.sinkProvider.get();
        RouteEventListener events = this.eventsProvider.get();
        Objects.requireNonNull(module2);
        // No instance is cached, so each get() call asks RouteStateDispatcher.create again.
        return RouteStateDispatcher.create(source, settings, sink, events);
    }
}

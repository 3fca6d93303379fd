/*
 * Builds an ErrorStateDispatcher from a Logger, the event queue and the event factory, each
 * fetched from its provider on every get() call.
 */
package io.foxtrot.android.sdk;

import io.foxtrot.android.sdk.events.EventQueue;
import io.foxtrot.android.sdk.events.factory.EventFactory;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.state.ErrorStateDispatcher;
import io.foxtrot.deps.dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Objects;

public final class StateFactory implements Factory {
    private final SdkModule module;
    private final Provider<Logger> sinkProvider;
    private final Provider<EventQueue> eventsProvider;
    private final Provider<EventFactory> eventStoreProvider;

    public StateFactory(SdkModule module2, Provider<Logger> sinkProvider2, Provider<EventQueue> eventsProvider2, Provider<EventFactory> eventStoreProvider2) {
        this.module = module2;
        this.sinkProvider = sinkProvider2;
        this.eventsProvider = eventsProvider2;
        this.eventStoreProvider = eventStoreProvider2;
    }

    /**
     * The three providers are called in order before the module null check, so a null module
     * throws only after they have run. The result is whatever ErrorStateDispatcher.create returns,
     * with no caching here.
     */
    @Override
    public Object get() {
        SdkModule module2 = this.module;
        Logger sink = this.sinkProvider.get();
        EventQueue events = this.eventsProvider.get();
        EventFactory eventStore = this.eventStoreProvider.get();
        Objects.requireNonNull(module2);
        return ErrorStateDispatcher.create(sink, events, eventStore);
    }
}

/*
 * Assembles a RouteEventListener from the event queue, the event factory and the Handler of a
 * HandlerThreadWrapper, each drawn from its own provider on every get() call.
 */
package io.foxtrot.android.sdk;

import javax.inject.Provider;

import io.foxtrot.android.sdk.events.EventQueue;
import io.foxtrot.android.sdk.events.RouteEventListener;
import io.foxtrot.android.sdk.events.factory.EventFactory;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class EventBusFactory implements Factory {
    private final SdkModule module;
    private final Provider<EventQueue> eventsProvider;
    private final Provider<EventFactory> eventStreamProvider;
    private final Provider<HandlerThreadWrapper> handlerProvider;

    public EventBusFactory(SdkModule module2, Provider<EventQueue> eventsProvider2, Provider<EventFactory> eventStreamProvider2, Provider<HandlerThreadWrapper> handlerProvider2) {
        this.module = module2;
        this.eventsProvider = eventsProvider2;
        this.eventStreamProvider = eventStreamProvider2;
        this.handlerProvider = handlerProvider2;
    }

    @Override
    public Object get() {
        SdkModule module2 = this.module;
        EventQueue events = this.eventsProvider.get();
        EventFactory eventStream = this.eventStreamProvider.get();
        // Only the wrapper's Handler is passed on; the wrapper itself is not kept by this factory.
        HandlerThreadWrapper looper = this.handlerProvider.get();
        // All three providers have already run here, so a null module still fails only after they
        // were called.
        Objects.requireNonNull(module2);
        return RouteEventListener.create(events, eventStream, looper.getHandler());
    }
}

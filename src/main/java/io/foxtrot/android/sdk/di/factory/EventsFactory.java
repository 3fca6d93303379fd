/*
 * Builds the SDK's event queue for dependency injection: get() pulls an EventStore, a ConfigHolder
 * and a HandlerThreadWrapper from their providers and passes them to HandlerEventQueue.create,
 * with the queue limit taken from the config and the handler taken from the thread wrapper.
 */
package io.foxtrot.android.sdk.di.factory;

import io.foxtrot.android.sdk.HandlerThreadWrapper;
import io.foxtrot.android.sdk.events.EventStore;
import io.foxtrot.android.sdk.events.HandlerEventQueue;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.deps.dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Objects;

public final class EventsFactory implements Factory<io.foxtrot.android.sdk.events.EventQueue> {
  private final AppModule module;

  private final Provider<EventStore> eventStoreProvider;

  private final Provider<ConfigHolder> configHolderProvider;

  private final Provider<HandlerThreadWrapper> handlerThreadProvider;

  public EventsFactory(AppModule module, Provider<EventStore> eventStoreProvider,
      Provider<ConfigHolder> configHolderProvider, Provider<HandlerThreadWrapper> handlerThreadProvider) {
    this.module = module;
    this.eventStoreProvider = eventStoreProvider;
    this.configHolderProvider = configHolderProvider;
    this.handlerThreadProvider = handlerThreadProvider;
  }

  @Override
  public HandlerEventQueue get() {
    AppModule appModule = this.module;
    EventStore eventStore = eventStoreProvider.get();
    ConfigHolder configHolder = configHolderProvider.get();
    HandlerThreadWrapper handlerThread = handlerThreadProvider.get();
    // This check runs after all three providers are queried, so a null module throws
    // NullPointerException only after those lookups.
    Objects.requireNonNull(appModule);
    return HandlerEventQueue.create(eventStore, HandlerEventQueue.QueueLimit.fromSettings(configHolder), handlerThread.getHandler());
  }
}

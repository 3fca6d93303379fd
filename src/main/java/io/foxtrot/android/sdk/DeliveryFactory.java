/*
 * Builds the SDK Logger as a HandlerLogger from four parts: a log store, a sync listener
 * broadcaster, logcat storage and the handler of a background thread. Each get() call pulls one
 * value from every provider and passes them to HandlerLogger.create, with the thread reduced to
 * its Handler.
 */
package io.foxtrot.android.sdk;

import logging.output.logcat.Storage;

import io.foxtrot.android.sdk.logging.HandlerLogger;
import io.foxtrot.android.sdk.logging.store.LogStore;
import io.foxtrot.android.sdk.state.SyncListenerBroadcaster;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

public final class DeliveryFactory implements Factory<io.foxtrot.android.sdk.logging.Logger> {
  private final SdkModule module;

  private final Provider<LogStore> handlerProvider;

  private final Provider<SyncListenerBroadcaster> stateProvider;

  private final Provider<Storage> clientProvider;

  private final Provider<HandlerThreadWrapper> threadProvider;

  public DeliveryFactory(SdkModule module, Provider<LogStore> handlerProvider,
      Provider<SyncListenerBroadcaster> stateProvider, Provider<Storage> clientProvider,
      Provider<HandlerThreadWrapper> threadProvider) {
    this.module = module;
    this.handlerProvider = handlerProvider;
    this.stateProvider = stateProvider;
    this.clientProvider = clientProvider;
    this.threadProvider = threadProvider;
  }

  @Override
  public HandlerLogger get() {
    SdkModule module = this.module;
    LogStore logStore = handlerProvider.get();
    SyncListenerBroadcaster broadcaster = stateProvider.get();
    Storage storage = clientProvider.get();
    HandlerThreadWrapper thread = threadProvider.get();
    // The module null check runs only after all four providers have already been called.
    Objects.requireNonNull(module);
    // Only the Handler goes to the logger, so logging work is posted to that thread's looper. The
    // thread must already be started, as HandlerThreadWrapper.create guarantees.
    return HandlerLogger.create(logStore, broadcaster, storage, thread.getHandler());
  }
}

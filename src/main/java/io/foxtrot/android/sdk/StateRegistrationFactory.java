/*
 * Builds the operation sync listener and registers it with the sync listener broadcaster in the
 * same step. get() draws a transaction runner, a timestamped location source, a pending operation
 * store, a logger and a broadcaster from its providers. It creates an OperationSyncManager from
 * the first four and stores it in the broadcaster through setValue before returning it. Calling
 * get() again creates another listener and sets it on whatever broadcaster the provider returns.
 */
package io.foxtrot.android.sdk;


import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.c2.pending.PendingOperationStore;
import io.foxtrot.android.sdk.route.TimestampedLocationSource;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.state.OperationSyncListener;
import io.foxtrot.android.sdk.state.OperationSyncManager;
import io.foxtrot.android.sdk.state.SyncListenerBroadcaster;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

public final class StateRegistrationFactory implements Factory<OperationSyncListener> {
  private final SdkModule module;

  private final Provider<TransactionRunner> sessionProvider;

  private final Provider<TimestampedLocationSource> storeProvider;

  private final Provider<PendingOperationStore> clientProvider;

  private final Provider<Logger> routeProvider;

  private final Provider<SyncListenerBroadcaster> stateProvider;

  public StateRegistrationFactory(SdkModule module,
      Provider<TransactionRunner> sessionProvider,
      Provider<TimestampedLocationSource> storeProvider,
      Provider<PendingOperationStore> clientProvider, Provider<Logger> routeProvider,
      Provider<SyncListenerBroadcaster> stateProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.storeProvider = storeProvider;
    this.clientProvider = clientProvider;
    this.routeProvider = routeProvider;
    this.stateProvider = stateProvider;
  }

  @Override
  public OperationSyncListener get() {
    SdkModule module = this.module;
    TransactionRunner session = sessionProvider.get();
    TimestampedLocationSource store = storeProvider.get();
    // Go by the types rather than the field names: sessionProvider gives the TransactionRunner,
    // storeProvider the location source, clientProvider the pending operation store and
    // routeProvider the logger.
    PendingOperationStore client = clientProvider.get();
    Logger logger = routeProvider.get();
    SyncListenerBroadcaster registry = stateProvider.get();
    Objects.requireNonNull(module);
    // The broadcaster is not passed to create; it receives the listener only afterwards.
    OperationSyncListener listener = OperationSyncManager.create(session, store, client, logger);
    // the new listener is registered with the broadcaster before it is handed out
    registry.setValue(listener);
    return listener;
  }
}

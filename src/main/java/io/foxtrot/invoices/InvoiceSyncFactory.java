/*
 * Builds the invoice actions object from the pending operation store, an operation factory, a
 * listener hub, a sync listener, the route store and the invoice DAO, each taken from its provider
 * on every call.
 */
package io.foxtrot.invoices;

import app.listeners.ListenerHub;

import io.foxtrot.android.sdk.c2.pending.PendingOperationStore;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.state.OperationSyncListener;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.invoices.dao.InvoiceDao;
import io.foxtrot.invoices.operations.InvoiceActionsImpl;
import io.foxtrot.invoices.operations.PendingOperationFactory;

import javax.inject.Provider;

public final class InvoiceSyncFactory implements Factory {
  private final InvoicesModule module;

  /**
   * Provider names do not follow their types; for example, syncProvider gives the
   * PendingOperationFactory and sessionProvider the OperationSyncListener.
   */
  private final Provider<PendingOperationStore> sdkProvider;

  private final Provider<PendingOperationFactory> syncProvider;

  private final Provider<ListenerHub> dataProvider;

  private final Provider<OperationSyncListener> sessionProvider;

  private final Provider<FlowRouteStore> gatewayProvider;

  private final Provider<InvoiceDao> storeProvider;

  public InvoiceSyncFactory(InvoicesModule module, Provider<PendingOperationStore> sdkProvider,
      Provider<PendingOperationFactory> syncProvider, Provider<ListenerHub> dataProvider,
      Provider<OperationSyncListener> sessionProvider,
      Provider<FlowRouteStore> gatewayProvider, Provider<InvoiceDao> storeProvider) {
    this.module = module;
    this.sdkProvider = sdkProvider;
    this.syncProvider = syncProvider;
    this.dataProvider = dataProvider;
    this.sessionProvider = sessionProvider;
    this.gatewayProvider = gatewayProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Object get() {
    // Each provider is read once per call, in the same order as the arguments given to create.
    PendingOperationStore operationStore = sdkProvider.get();
    PendingOperationFactory operationFactory = syncProvider.get();
    ListenerHub listenerHub = dataProvider.get();
    OperationSyncListener operationSyncListener = sessionProvider.get();
    FlowRouteStore flowRouteStore = gatewayProvider.get();
    InvoiceDao dao = storeProvider.get();
    // The result is returned as Object, so callers rely on the binding type to cast it.
    return InvoiceActionsImpl.create(operationStore, operationFactory, listenerHub,
        operationSyncListener, flowRouteStore, dao);
  }
}

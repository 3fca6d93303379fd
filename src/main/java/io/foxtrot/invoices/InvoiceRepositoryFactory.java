/*
 * Builds the invoice loader by pulling eight dependencies from their providers and passing them to
 * InvoiceLoaderImpl.create. The route state, route store, executor, DAO, invoice actions, error
 * handler and route refresher are passed through as they are. The handler thread wrapper is not;
 * only its Handler is given to the loader.
 */
package io.foxtrot.invoices;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.HandlerThreadWrapper;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.invoices.async.InvoiceLoaderImpl;
import io.foxtrot.invoices.async.RouteRefresher;
import io.foxtrot.invoices.dao.InvoiceDao;
import io.foxtrot.invoices.operations.InvoiceActions;

import javax.inject.Provider;

public final class InvoiceRepositoryFactory implements Factory {
  private final InvoicesModule module;

  /**
   * Provider names do not follow their types; for example, sessionProvider supplies the
   * RouteStateController and cacheProvider the RouteRefresher.
   */
  private final Provider<RouteStateController> sessionProvider;

  private final Provider<HandlerThreadWrapper> serviceProvider;

  private final Provider<FlowRouteStore> gatewayProvider;

  private final Provider<FutureExecutor> clientProvider;

  private final Provider<InvoiceDao> storeProvider;

  private final Provider<InvoiceActions> apiProvider;

  private final Provider<ErrorHandler> errorProvider;

  private final Provider<RouteRefresher> cacheProvider;

  public InvoiceRepositoryFactory(InvoicesModule module,
      Provider<RouteStateController> sessionProvider,
      Provider<HandlerThreadWrapper> serviceProvider,
      Provider<FlowRouteStore> gatewayProvider,
      Provider<FutureExecutor> clientProvider,
      Provider<InvoiceDao> storeProvider,
      Provider<InvoiceActions> apiProvider,
      Provider<ErrorHandler> errorProvider,
      Provider<RouteRefresher> cacheProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.serviceProvider = serviceProvider;
    this.gatewayProvider = gatewayProvider;
    this.clientProvider = clientProvider;
    this.storeProvider = storeProvider;
    this.apiProvider = apiProvider;
    this.errorProvider = errorProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Each call reads every provider again and builds a fresh loader from what they return.
   */
  @Override
  public Object get() {
    RouteStateController routeStateController = sessionProvider.get();
    HandlerThreadWrapper handlerThreadWrapper = serviceProvider.get();
    FlowRouteStore flowRouteStore = gatewayProvider.get();
    FutureExecutor futureExecutor = clientProvider.get();
    InvoiceDao invoiceDao = storeProvider.get();
    InvoiceActions invoiceActions = apiProvider.get();
    ErrorHandler errorHandler = errorProvider.get();
    RouteRefresher routeRefresher = cacheProvider.get();
    // The arguments must stay in the order create expects, since several share no type that would
    // catch a swap.
    return InvoiceLoaderImpl.create(routeStateController, handlerThreadWrapper.getHandler(),
        flowRouteStore, futureExecutor, invoiceDao, invoiceActions, errorHandler, routeRefresher);
  }
}

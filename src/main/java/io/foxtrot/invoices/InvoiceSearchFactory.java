/*
 * Provides the accounting submitter: each get() takes a FlowRouteStore, a FutureExecutor,
 * InvoiceActions and an ErrorHandler from its providers and passes them, in that order, to
 * AccountingSubmitterImpl.create.
 */
package io.foxtrot.invoices;

import app.concurrent.futures.FutureExecutor;

import javax.inject.Provider;

import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.invoices.async.AccountingSubmitterImpl;
import io.foxtrot.invoices.operations.InvoiceActions;

import java.util.Objects;

public final class InvoiceSearchFactory implements Factory {
  private final InvoicesModule module;
  private final Provider<FlowRouteStore> sdkProvider;
  private final Provider<FutureExecutor> configProvider;
  /**
   * Supplies the InvoiceActions the submitter receives; InvoiceStoreFactory2 takes a provider of
   * the same type for its photo uploader.
   */
  private final Provider<InvoiceActions> mapperProvider;
  private final Provider<ErrorHandler> exceptionHandlerProvider;

  public InvoiceSearchFactory(InvoicesModule invoicesModule,
      Provider<FlowRouteStore> provider, Provider<FutureExecutor> provider2,
      Provider<InvoiceActions> provider3, Provider<ErrorHandler> provider4) {
    this.module = invoicesModule;
    this.sdkProvider = provider;
    this.configProvider = provider2;
    this.mapperProvider = provider3;
    this.exceptionHandlerProvider = provider4;
  }

  @Override
  public Object get() {
    InvoicesModule invoicesModule = module;
    FlowRouteStore flowRouteStore = sdkProvider.get();
    FutureExecutor futureExecutor = configProvider.get();
    InvoiceActions invoiceActions = mapperProvider.get();
    ErrorHandler errorHandler = exceptionHandlerProvider.get();
    // A null module throws NullPointerException here, after all four providers have already been
    // queried.
    Objects.requireNonNull(invoicesModule);
    return AccountingSubmitterImpl.create(flowRouteStore, futureExecutor, invoiceActions, errorHandler);
  }
}

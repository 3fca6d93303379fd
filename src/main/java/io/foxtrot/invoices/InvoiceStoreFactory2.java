/*
 * Provides a PhotoUploaderImpl built from a FutureExecutor, InvoiceActions and an ErrorHandler,
 * each pulled from its provider on every get() call. These are the same last three inputs
 * InvoiceSearchFactory uses, without the FlowRouteStore.
 */
package io.foxtrot.invoices;

import app.concurrent.futures.FutureExecutor;
import app.photos.PhotoUploaderImpl;

import javax.inject.Provider;

import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.invoices.operations.InvoiceActions;

import java.util.Objects;

public final class InvoiceStoreFactory2 implements Factory {
  private final InvoicesModule module;
  private final Provider<FutureExecutor> configProvider;
  private final Provider<InvoiceActions> mapperProvider;
  private final Provider<ErrorHandler> exceptionHandlerProvider;

  public InvoiceStoreFactory2(InvoicesModule invoicesModule, Provider<FutureExecutor> provider,
      Provider<InvoiceActions> provider2, Provider<ErrorHandler> provider3) {
    this.module = invoicesModule;
    this.configProvider = provider;
    this.mapperProvider = provider2;
    this.exceptionHandlerProvider = provider3;
  }

  @Override
  public Object get() {
    InvoicesModule invoicesModule = module;
    FutureExecutor futureExecutor = configProvider.get();
    InvoiceActions invoiceActions = mapperProvider.get();
    ErrorHandler errorHandler = exceptionHandlerProvider.get();
    // A null module throws NullPointerException here, after the three providers have run.
    Objects.requireNonNull(invoicesModule);
    return PhotoUploaderImpl.create(futureExecutor, invoiceActions, errorHandler);
  }
}

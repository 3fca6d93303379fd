/*
 * Assembles the invoice operations object: each get() pulls an executor, the route-accounting and
 * invoice remotes, the invoice DAO, the upload API, the route store and the presigned-post store
 * from their providers and hands them to InvoiceOperationProvider.create. The constructor only
 * stores the providers, so building this factory triggers no lookups; every lookup happens inside
 * get().
 */
package io.foxtrot.invoices;

import app.concurrent.futures.FutureExecutor;

import javax.inject.Provider;

import io.foxtrot.android.sdk.network.UploadApi;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.invoices.dao.InvoiceDao;
import io.foxtrot.invoices.operations.InvoiceOperationProvider;
import io.foxtrot.invoices.upload.PresignedPostStore;

import java.util.Objects;

public final class InvoiceRepositoryFactory2 implements Factory {
  private final InvoicesModule module;
  /**
   * Supplies the FutureExecutor that is passed first to InvoiceOperationProvider.create.
   */
  private final Provider<FutureExecutor> eventBus;
  private final Provider<io.foxtrot.invoices.remote.RouteAccountingRemote> invoiceProvider;
  private final Provider<io.foxtrot.invoices.remote.InvoiceRemote> catalogProvider;
  private final Provider<InvoiceDao> storeProvider;
  private final Provider<UploadApi> networkProvider;
  private final Provider<FlowRouteStore> sessionProvider;
  private final Provider<PresignedPostStore> uploadQueueProvider;

  public InvoiceRepositoryFactory2(InvoicesModule invoicesModule,
      Provider<FutureExecutor> provider,
      Provider<io.foxtrot.invoices.remote.RouteAccountingRemote> provider2,
      Provider<io.foxtrot.invoices.remote.InvoiceRemote> provider3, Provider<InvoiceDao> provider4,
      Provider<UploadApi> provider5, Provider<FlowRouteStore> provider6,
      Provider<PresignedPostStore> provider7) {
    this.module = invoicesModule;
    this.eventBus = provider;
    this.invoiceProvider = provider2;
    this.catalogProvider = provider3;
    this.storeProvider = provider4;
    this.networkProvider = provider5;
    this.sessionProvider = provider6;
    this.uploadQueueProvider = provider7;
  }

  @Override
  public Object get() {
    InvoicesModule invoicesModule = module;
    FutureExecutor futureExecutor = eventBus.get();
    io.foxtrot.invoices.remote.RouteAccountingRemote routeAccountingRemote = invoiceProvider.get();
    io.foxtrot.invoices.remote.InvoiceRemote invoiceRemote = catalogProvider.get();
    InvoiceDao invoiceDao = storeProvider.get();
    UploadApi uploadApi = networkProvider.get();
    FlowRouteStore flowRouteStore = sessionProvider.get();
    PresignedPostStore presignedPostStore = uploadQueueProvider.get();
    Objects.requireNonNull(invoicesModule);
    // The argument order differs from the field order: the route store goes before the DAO and
    // upload API, so a change to create's parameters must be matched here and not by following the
    // fields.
    return InvoiceOperationProvider.create(futureExecutor, routeAccountingRemote, invoiceRemote,
        flowRouteStore, invoiceDao, uploadApi, presignedPostStore);
  }
}

/*
 * Builds the invoice requester from the remote invoice service, the profile state, the route
 * store, an executor, the invoice DAO and an error reporter, all read from providers on each call.
 */
package io.foxtrot.invoices;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.ErrorReporter;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.invoices.async.InvoiceRequester;
import io.foxtrot.invoices.dao.InvoiceDao;
import io.foxtrot.invoices.remote.InvoiceRemote;

import javax.inject.Provider;

public final class InvoiceStoreFactory implements Factory {
  private final InvoicesModule module;

  /**
   * Provider names do not follow their types: sdkProvider gives the InvoiceRemote and
   * cacheProvider gives the InvoiceDao.
   */
  private final Provider<InvoiceRemote> sdkProvider;

  private final Provider<ProfileState> sessionProvider;

  private final Provider<FlowRouteStore> gatewayProvider;

  private final Provider<FutureExecutor> clientProvider;

  private final Provider<InvoiceDao> cacheProvider;

  private final Provider<ErrorReporter> errorProvider;

  public InvoiceStoreFactory(InvoicesModule module, Provider<InvoiceRemote> sdkProvider,
      Provider<ProfileState> sessionProvider,
      Provider<FlowRouteStore> gatewayProvider,
      Provider<FutureExecutor> clientProvider,
      Provider<InvoiceDao> cacheProvider, Provider<ErrorReporter> errorProvider) {
    this.module = module;
    this.sdkProvider = sdkProvider;
    this.sessionProvider = sessionProvider;
    this.gatewayProvider = gatewayProvider;
    this.clientProvider = clientProvider;
    this.cacheProvider = cacheProvider;
    this.errorProvider = errorProvider;
  }

  @Override
  public Object get() {
    // All six values are fetched before construction, so any provider failure stops the build
    // before InvoiceRequester.create runs.
    InvoiceRemote remote = sdkProvider.get();
    ProfileState profileState = sessionProvider.get();
    FlowRouteStore flowRouteStore = gatewayProvider.get();
    FutureExecutor futureExecutor = clientProvider.get();
    InvoiceDao cache = cacheProvider.get();
    ErrorReporter errorReporter = errorProvider.get();
    // Argument order must match InvoiceRequester.create: remote, profile, route store, executor,
    // DAO and then reporter.
    return InvoiceRequester.create(remote, profileState, flowRouteStore, futureExecutor, cache,
        errorReporter);
  }
}

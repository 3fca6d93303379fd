/*
 * Builds the remote invoice API by pulling four dependencies from their providers and passing them
 * to InvoiceRemoteApi.create.
 */
package io.foxtrot.invoices;

import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.invoices.remote.InvoiceRemoteApi;

import javax.inject.Provider;

public final class InvoiceManagerFactory implements Factory {
  private final InvoicesModule module;

  private final Provider<ServiceRequests> dataProvider;

  private final Provider<ProfileState> sessionProvider;

  private final Provider<FutureExecutor> clientProvider;

  private final Provider<TimeoutPolicy> networkProvider;

  public InvoiceManagerFactory(InvoicesModule module, Provider<ServiceRequests> dataProvider,
      Provider<ProfileState> sessionProvider, Provider<FutureExecutor> clientProvider,
      Provider<TimeoutPolicy> networkProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.sessionProvider = sessionProvider;
    this.clientProvider = clientProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public Object get() {
    // The field names do not match the types they supply; for example, clientProvider gives the
    // FutureExecutor and dataProvider gives the ServiceRequests, so use the types when rewiring.
    ServiceRequests client = dataProvider.get();
    ProfileState profileState = sessionProvider.get();
    FutureExecutor futureExecutor = clientProvider.get();
    TimeoutPolicy timeoutPolicy = networkProvider.get();
    return InvoiceRemoteApi.create(client, profileState, futureExecutor, timeoutPolicy);
  }
}

/*
 * Builds the route-accounting remote: each get() fetches ServiceRequests, ProfileState, a
 * FutureExecutor and a TimeoutPolicy from the providers and passes them, in that order, to
 * RouteAccountingRemoteApi.create. Because Factory is implemented raw, get() is typed as Object,
 * and callers cast the result to whatever create returns.
 */
package io.foxtrot.invoices;

import app.concurrent.futures.FutureExecutor;
import app.api.ServiceRequests;

import javax.inject.Provider;

import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.invoices.remote.RouteAccountingRemoteApi;

import java.util.Objects;

public final class InvoiceSyncFactory2 implements Factory {
  private final InvoicesModule module;
  private final Provider<ServiceRequests> configProvider;
  private final Provider<ProfileState> requesterProvider;
  private final Provider<FutureExecutor> converterProvider;
  private final Provider<TimeoutPolicy> networkServiceProvider;

  public InvoiceSyncFactory2(InvoicesModule invoicesModule, Provider<ServiceRequests> provider,
      Provider<ProfileState> provider2, Provider<FutureExecutor> provider3,
      Provider<TimeoutPolicy> provider4) {
    this.module = invoicesModule;
    this.configProvider = provider;
    this.requesterProvider = provider2;
    this.converterProvider = provider3;
    this.networkServiceProvider = provider4;
  }

  @Override
  public Object get() {
    InvoicesModule invoicesModule = module;
    ServiceRequests serviceRequests = configProvider.get();
    ProfileState profileState = requesterProvider.get();
    FutureExecutor futureExecutor = converterProvider.get();
    TimeoutPolicy timeoutPolicy = networkServiceProvider.get();
    // A null module throws NullPointerException here, after all four providers have already been
    // queried.
    Objects.requireNonNull(invoicesModule);
    return RouteAccountingRemoteApi.create(serviceRequests, profileState, futureExecutor,
        timeoutPolicy);
  }
}

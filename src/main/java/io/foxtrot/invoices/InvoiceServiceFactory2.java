/*
 * Produces the PictureApi: each get() gathers ServiceRequests, the ProfileState, a FutureExecutor,
 * a TimeoutPolicy and a FileUploader from their providers and passes them to
 * PictureApi.newInstance. Its first four inputs match those InvoiceSyncFactory2 hands to
 * RouteAccountingRemoteApi.create, and the FileUploader is the only extra one.
 */
package io.foxtrot.invoices;

import app.concurrent.futures.FutureExecutor;
import app.api.ServiceRequests;
import upload.FileUploader;

import javax.inject.Provider;

import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.network.PictureApi;
import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class InvoiceServiceFactory2 implements Factory {
  private final InvoicesModule module;
  private final Provider<ServiceRequests> configProvider;
  private final Provider<ProfileState> requesterProvider;
  private final Provider<FutureExecutor> converterProvider;
  private final Provider<TimeoutPolicy> networkServiceProvider;
  private final Provider<FileUploader> cacheProvider;

  public InvoiceServiceFactory2(InvoicesModule invoicesModule, Provider<ServiceRequests> provider,
      Provider<ProfileState> provider2, Provider<FutureExecutor> provider3,
      Provider<TimeoutPolicy> provider4, Provider<FileUploader> provider5) {
    this.module = invoicesModule;
    this.configProvider = provider;
    this.requesterProvider = provider2;
    this.converterProvider = provider3;
    this.networkServiceProvider = provider4;
    this.cacheProvider = provider5;
  }

  @Override
  public Object get() {
    InvoicesModule invoicesModule = module;
    ServiceRequests serviceRequests = configProvider.get();
    ProfileState profileState = requesterProvider.get();
    FutureExecutor futureExecutor = converterProvider.get();
    TimeoutPolicy timeoutPolicy = networkServiceProvider.get();
    // Every provider is queried on each call, so whatever scoping the providers apply decides
    // whether separate PictureApi instances share their collaborators.
    FileUploader fileUploader = cacheProvider.get();
    Objects.requireNonNull(invoicesModule);
    return PictureApi.newInstance(serviceRequests, profileState, futureExecutor, timeoutPolicy,
        fileUploader);
  }
}

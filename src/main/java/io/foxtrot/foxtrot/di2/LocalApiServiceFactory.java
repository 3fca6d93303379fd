/*
 * Provider that builds a new DeliveryCodesApi on each get call from the Context and OkHttpClient
 * its two providers supply.
 */
package io.foxtrot.foxtrot.di2;

import android.content.Context;

import javax.inject.Provider;

import java.util.Objects;

import okhttp3.OkHttpClient;

public final class LocalApiServiceFactory implements Provider<io.foxtrot.foxtrot.api.DeliveryCodesApi> {
  private final HttpModule module;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;

  public LocalApiServiceFactory(HttpModule module, Provider<Context> contextProvider,
                                Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public io.foxtrot.foxtrot.api.DeliveryCodesApi get() {
    Context context = contextProvider.get();
    OkHttpClient client = clientProvider.get();
    // The module plays no part in building the service and is only null-checked; both providers
    // have already been called by this point, so a null module fails after they have produced
    // their values.
    Objects.requireNonNull(module);
    return new io.foxtrot.foxtrot.api.DeliveryCodesApi(context, client);
  }
}

/*
 * Supplies the file uploader for the invoices module: each get() call pulls an OkHttpClient and a
 * Logger from the two providers and passes them to OkHttpFileUploader.create.
 */
package io.foxtrot.invoices;

import upload.OkHttpFileUploader;

import javax.inject.Provider;

import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

import okhttp3.OkHttpClient;

public final class ApiServiceFactory implements Factory {
  private final InvoicesModule module;
  private final Provider<OkHttpClient> client2Provider;
  private final Provider<Logger> authProvider;

  public ApiServiceFactory(InvoicesModule invoicesModule, Provider<OkHttpClient> provider,
      Provider<Logger> provider2) {
    this.module = invoicesModule;
    this.client2Provider = provider;
    this.authProvider = provider2;
  }

  @Override
  public Object get() {
    InvoicesModule invoicesModule = module;
    OkHttpClient okHttpClient = client2Provider.get();
    Logger logger = authProvider.get();
    // A null module throws NullPointerException here, after both providers have already been
    // queried.
    Objects.requireNonNull(invoicesModule);
    return OkHttpFileUploader.create(okHttpClient, logger);
  }
}

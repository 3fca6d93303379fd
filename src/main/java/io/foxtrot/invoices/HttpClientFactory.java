/*
 * Builds an OkHttpClient whose connect, write and read timeouts come from three config keys, each
 * read as a number of seconds from the ConfigHolder supplied on every get() call.
 */
package io.foxtrot.invoices;

import javax.inject.Provider;

import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClientFactory implements Factory {
  private final InvoicesModule module;
  private final Provider<ConfigHolder> settingsProvider;

  public HttpClientFactory(InvoicesModule invoicesModule, Provider<ConfigHolder> provider) {
    this.module = invoicesModule;
    this.settingsProvider = provider;
  }

  @Override
  public Object get() {
    InvoicesModule invoicesModule = module;
    ConfigHolder configHolder = settingsProvider.get();
    Objects.requireNonNull(invoicesModule);
    // The config is read again on every get(), so a changed value affects only clients built
    // afterwards; a value of 30 under sdk.photos.timeout.connect_seconds, for example, gives a
    // 30-second connect timeout, and OkHttp treats 0 as no timeout.
    OkHttpClient build = new OkHttpClient.Builder()
        .connectTimeout(Integer.valueOf(configHolder.getConfig().getInt("sdk.photos.timeout.connect_seconds")).intValue(), TimeUnit.SECONDS)
        .writeTimeout(Integer.valueOf(configHolder.getConfig().getInt("sdk.photos.timeout.write_seconds")).intValue(), TimeUnit.SECONDS)
        .readTimeout(Integer.valueOf(configHolder.getConfig().getInt("sdk.photos.timeout.read_seconds")).intValue(), TimeUnit.SECONDS).build();
    Objects.requireNonNull(build, "Cannot return null from a non-@Nullable @Provides method");
    return build;
  }
}

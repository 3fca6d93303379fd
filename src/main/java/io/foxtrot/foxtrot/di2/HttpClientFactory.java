/*
 * Provider that builds a new OkHttpClient on each get call, with connect, write and read timeouts
 * each set to 30 seconds.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClientFactory implements Provider<OkHttpClient> {
  private final HttpModule module;

  public HttpClientFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    Objects.requireNonNull(module);
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    TimeUnit unit = TimeUnit.SECONDS;
    OkHttpClient client = builder.connectTimeout(30L, unit).writeTimeout(30L, unit)
        .readTimeout(30L, unit).build();
    // A null result fails here with the @Provides message instead of reaching whatever consumes
    // the client.
    return Objects.requireNonNull(client, "Cannot return null from a "
        + "non-@Nullable @Provides method");
  }
}

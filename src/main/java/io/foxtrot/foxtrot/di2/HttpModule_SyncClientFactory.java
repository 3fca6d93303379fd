package io.foxtrot.foxtrot.di2;

import android.content.Context;

import javax.inject.Provider;

import java.util.Objects;

import io.foxtrot.foxtrot.api.AppVersionApi;

import okhttp3.OkHttpClient;

public final class HttpModule_SyncClientFactory implements Provider<AppVersionApi> {
  private final HttpModule module;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;

  public HttpModule_SyncClientFactory(HttpModule module, Provider<Context> contextProvider,
                                      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public AppVersionApi get() {
    Context context = contextProvider.get();
    OkHttpClient client = clientProvider.get();
    Objects.requireNonNull(module);
    return new AppVersionApi(context, client);
  }
}

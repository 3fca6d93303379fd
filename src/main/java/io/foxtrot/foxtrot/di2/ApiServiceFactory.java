package io.foxtrot.foxtrot.di2;

import android.content.Context;

import f.a.a_2;

import java.util.Objects;

import okhttp3.OkHttpClient;

public final class ApiServiceFactory implements a_2<io.foxtrot.foxtrot.api.LoginTokenApi> {
  private final HttpModule module;
  private final a_2<Context> contextProvider;
  private final a_2<OkHttpClient> clientProvider;

  public ApiServiceFactory(HttpModule module, a_2<Context> contextProvider,
                           a_2<OkHttpClient> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public io.foxtrot.foxtrot.api.LoginTokenApi get() {
    Context context = contextProvider.get();
    OkHttpClient client = clientProvider.get();
    Objects.requireNonNull(module);
    return new io.foxtrot.foxtrot.api.LoginTokenApi(context, client);
  }
}

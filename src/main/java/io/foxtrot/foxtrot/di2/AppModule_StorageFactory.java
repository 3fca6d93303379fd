package io.foxtrot.foxtrot.di2;

import android.content.Context;

import javax.inject.Provider;

import io.foxtrot.foxtrot.api.AppSettingsApi;
import io.foxtrot.foxtrot.di.SettingsStore;

public final class AppModule_StorageFactory implements Provider<SettingsStore> {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<AppSettingsApi> appSettingsApiProvider;

  public AppModule_StorageFactory(AppModule module, Provider<Context> contextProvider,
                                  Provider<AppSettingsApi> appSettingsApiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appSettingsApiProvider = appSettingsApiProvider;
  }

  @Override
  public SettingsStore get() {
    return new SettingsStore(contextProvider.get(), appSettingsApiProvider.get());
  }
}

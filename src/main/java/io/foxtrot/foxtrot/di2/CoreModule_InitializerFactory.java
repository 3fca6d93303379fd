package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

import io.foxtrot.foxtrot.di.DeliveryCodeSync;
import io.foxtrot.foxtrot.di.SdkPreferences;
import io.foxtrot.foxtrot.di.SettingsStore;
import io.foxtrot.foxtrot.init.jobs.FoxtrotJobCreator;

public final class CoreModule_InitializerFactory implements Provider<FoxtrotJobCreator> {
  private final CoreModule module;
  private final Provider<SdkPreferences> preferencesProvider;
  private final Provider<SettingsStore> settingsStoreProvider;
  private final Provider<DeliveryCodeSync> deliveryCodeSyncProvider;

  public CoreModule_InitializerFactory(CoreModule module,
                                       Provider<SdkPreferences> preferencesProvider,
                                       Provider<SettingsStore> settingsStoreProvider,
                                       Provider<DeliveryCodeSync> deliveryCodeSyncProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.deliveryCodeSyncProvider = deliveryCodeSyncProvider;
  }

  @Override
  public FoxtrotJobCreator get() {
    return new FoxtrotJobCreator(preferencesProvider.get(), settingsStoreProvider.get(),
        deliveryCodeSyncProvider.get());
  }
}

/*
 * Dependency factory that builds an SdkConfigStore through SdkConfigStore.of from the
 * UserSettingsSource its provider supplies on each get call.
 */
package io.foxtrot.android.sdk.usersettings.sync.di;

import javax.inject.Provider;

import io.foxtrot.android.sdk.models.SdkConfigStore;
import io.foxtrot.android.sdk.route.UserSettingsSource;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class UserSettingsProviderFactory implements Factory<SdkConfigStore> {
  private final UserSettingsSyncModule module;
  private final Provider<UserSettingsSource> provider;

  public UserSettingsProviderFactory(UserSettingsSyncModule module, Provider<UserSettingsSource> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SdkConfigStore get() {
    UserSettingsSyncModule syncModule = this.module;
    UserSettingsSource src = this.provider.get();
    // The module is only null-checked and plays no part in building the store; a null module
    // throws NullPointerException here.
    Objects.requireNonNull(syncModule);
    return SdkConfigStore.of(src);
  }
}

/*
 * Resolves the ProfileState endpoints on each get call by passing the current ConfigHolder to
 * NetworkModule.createEndpoints, which combines the configured URLs with the module's optional
 * override.
 */
package io.foxtrot.android.sdk.network.di;

import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.deps.dagger.internal.Factory;

import javax.inject.Provider;

public final class UrlConfigFactory implements Factory<ProfileState> {
  private final NetworkModule module;

  private final Provider<ConfigHolder> sdkProvider;

  public UrlConfigFactory(NetworkModule module, Provider<ConfigHolder> sdkProvider) {
    this.module = module;
    this.sdkProvider = sdkProvider;
  }

  @Override
  public ProfileState get() {
    return module.createEndpoints(sdkProvider.get());
  }
}

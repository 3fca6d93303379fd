/*
 * Produces the result of LocationController.configFrom for the ConfigHolder resolved on each get
 * call; nothing is cached, so every call reflects whatever the provider returns at that moment.
 */
package io.foxtrot.android.sdk.location.di;

import io.foxtrot.android.sdk.location.tracking.LocationController;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.deps.dagger.internal.Factory;
import javax.inject.Provider;

public final class UploaderConfigFactory implements Factory {
  private final LocationModule module;
  private final Provider<ConfigHolder> settingsProvider;

  public UploaderConfigFactory(LocationModule module, Provider<ConfigHolder> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override public Object get() {
    return LocationController.configFrom(settingsProvider.get());
  }
}

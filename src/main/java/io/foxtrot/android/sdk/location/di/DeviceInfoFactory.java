/*
 * Supplies a SettingsLocationSettings for injection: each get call resolves the Context provider
 * and hands that Context to SettingsLocationSettings.create, and the factory holds nothing between
 * calls.
 */
package io.foxtrot.android.sdk.location.di;

import android.content.Context;

import io.foxtrot.android.sdk.device.location.SettingsLocationSettings;
import io.foxtrot.deps.dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceInfoFactory implements Factory {
  private final LocationManagerProvider module;
  private final Provider<Context> contextProvider;

  public DeviceInfoFactory(LocationManagerProvider module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public Object get() {
    return SettingsLocationSettings.create(contextProvider.get());
  }
}

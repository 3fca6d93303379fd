/*
 * Provides the device information supplier as a DeviceInfoCollector made from a context, an
 * installation nonce source and location settings. Each get() call takes one value from each
 * provider and hands all three to DeviceInfoCollector.create. The ContextHolder takes part only
 * through a null check.
 */
package io.foxtrot.android.sdk;

import android.content.Context;

import io.foxtrot.android.sdk.device.DeviceInfoCollector;
import io.foxtrot.android.sdk.device.location.LocationSettings;
import io.foxtrot.android.sdk.route.InstallationNonceSource;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

public final class DeviceFactory implements Factory<io.foxtrot.android.sdk.device.DeviceInfoSupplier> {
  private final ContextHolder module;

  private final Provider<Context> contextProvider;

  private final Provider<InstallationNonceSource> stateProvider;

  private final Provider<LocationSettings> configProvider;

  public DeviceFactory(ContextHolder module, Provider<Context> contextProvider,
      Provider<InstallationNonceSource> stateProvider, Provider<LocationSettings> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.stateProvider = stateProvider;
    this.configProvider = configProvider;
  }

  @Override
  public DeviceInfoCollector get() {
    ContextHolder module = this.module;
    Context context = contextProvider.get();
    // Go by the types rather than the field names: stateProvider supplies the nonce source and
    // configProvider supplies the location settings.
    InstallationNonceSource nonceSource = stateProvider.get();
    LocationSettings settings = configProvider.get();
    Objects.requireNonNull(module);
    return DeviceInfoCollector.create(context, nonceSource, settings);
  }
}

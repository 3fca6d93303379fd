/*
 * Creates a LocationProviderReceiver from the LocationManager, error state controller, user
 * settings source and location settings, resolving each provider again on every get call.
 */
package io.foxtrot.android.sdk.location.di;

import android.location.LocationManager;

import io.foxtrot.android.sdk.device.location.LocationSettings;
import io.foxtrot.android.sdk.device.metrics.collectors.receivers.LocationProviderReceiver;
import io.foxtrot.android.sdk.route.UserSettingsSource;
import io.foxtrot.android.sdk.state.ErrorStateController;
import io.foxtrot.deps.dagger.internal.Factory;
import javax.inject.Provider;

public final class ReceiverFactory implements Factory {
  private final LocationManagerProvider module;
  private final Provider<LocationManager> locationManagerProvider;
  private final Provider<UserSettingsSource> preferencesProvider;
  private final Provider<ErrorStateController> stateProvider;
  private final Provider<LocationSettings> deviceProvider;

  /**
   * Unlike the field declarations, this constructor takes the ErrorStateController provider before
   * the UserSettingsSource provider, and get forwards them in that constructor order to
   * LocationProviderReceiver.create.
   */
  public ReceiverFactory(LocationManagerProvider module,
      Provider<LocationManager> locationManagerProvider,
      Provider<ErrorStateController> stateProvider, Provider<UserSettingsSource> preferencesProvider,
      Provider<LocationSettings> deviceProvider) {
    this.module = module;
    this.locationManagerProvider = locationManagerProvider;
    this.stateProvider = stateProvider;
    this.preferencesProvider = preferencesProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override public Object get() {
    return LocationProviderReceiver.create(locationManagerProvider.get(), stateProvider.get(),
        preferencesProvider.get(), deviceProvider.get());
  }
}

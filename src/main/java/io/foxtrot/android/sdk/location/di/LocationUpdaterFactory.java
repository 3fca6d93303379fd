/*
 * Builds a LocationController by pulling a LocationManager, ListenerHub, ProfileState, Context,
 * LocationUpdater, LocationConfig, Logger and LocationProviderReceiver from their providers on
 * each get call and passing them to LocationController.create. The static create returns a new
 * factory that wraps the same providers. Because get calls every provider again each time, whether
 * the controller's collaborators are shared or fresh depends on how those providers are scoped.
 */
package io.foxtrot.android.sdk.location.di;

import android.content.Context;
import android.location.LocationManager;

import app.listeners.ListenerHub;

import io.foxtrot.android.sdk.device.metrics.collectors.receivers.LocationProviderReceiver;
import io.foxtrot.android.sdk.location.tracking.LocationAvailability;
import io.foxtrot.android.sdk.location.tracking.LocationConfig;
import io.foxtrot.android.sdk.location.tracking.LocationController;
import io.foxtrot.android.sdk.location.tracking.LocationUpdater;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.deps.dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationUpdaterFactory implements Factory {
  private final LocationModule module;
  private final Provider<LocationManager> locationManagerProvider;
  private final Provider<ListenerHub> eventListenerProvider;
  private final Provider<ProfileState> deviceProvider;
  private final Provider<LocationConfig> configProvider;
  private final Provider<Context> contextProvider;
  private final Provider<LocationUpdater> updaterProvider;
  private final Provider<Logger> loggerProvider;
  private final Provider<LocationProviderReceiver> receiverProvider;

  /**
   * The parameter order here (context, then updater, then config) differs from the field
   * declarations and from LocationController.create, so callers must follow this constructor's
   * order, as the static create below does.
   */
  public LocationUpdaterFactory(LocationModule module,
      Provider<LocationManager> locationManagerProvider,
      Provider<ListenerHub> eventListenerProvider, Provider<ProfileState> deviceProvider,
      Provider<Context> contextProvider, Provider<LocationUpdater> updaterProvider,
      Provider<LocationConfig> configProvider, Provider<Logger> loggerProvider,
      Provider<LocationProviderReceiver> receiverProvider) {
    this.module = module;
    this.locationManagerProvider = locationManagerProvider;
    this.eventListenerProvider = eventListenerProvider;
    this.deviceProvider = deviceProvider;
    this.contextProvider = contextProvider;
    this.updaterProvider = updaterProvider;
    this.configProvider = configProvider;
    this.loggerProvider = loggerProvider;
    this.receiverProvider = receiverProvider;
  }

  /**
   * Providers are resolved in field order and then passed in LocationController.create's own
   * order, which puts the config ahead of the context and the updater.
   */
  @Override public Object get() {
    LocationManager locationManager = locationManagerProvider.get();
    ListenerHub eventListener = eventListenerProvider.get();
    ProfileState currentUserService = deviceProvider.get();
    Context context = contextProvider.get();
    LocationUpdater locationUpdater = updaterProvider.get();
    LocationConfig locationUpdateSettings = configProvider.get();
    Logger logger = loggerProvider.get();
    LocationProviderReceiver locationReceiver = receiverProvider.get();
    return LocationController.create(locationManager, eventListener, currentUserService,
        locationUpdateSettings, context, locationUpdater, logger, locationReceiver);
  }

  /**
   * Returns a new factory on each call and forwards its arguments unchanged, in the constructor's
   * order.
   */
  public static Factory<LocationAvailability> create(LocationModule module,
      Provider<LocationManager> locationManagerProvider,
      Provider<ListenerHub> eventListenerProvider, Provider<ProfileState> deviceProvider,
      Provider<Context> contextProvider, Provider<LocationUpdater> updaterProvider,
      Provider<LocationConfig> configProvider, Provider<Logger> loggerProvider,
      Provider<LocationProviderReceiver> receiverProvider) {
    return new LocationUpdaterFactory(module, locationManagerProvider, eventListenerProvider,
        deviceProvider, contextProvider, updaterProvider, configProvider, loggerProvider,
        receiverProvider);
  }
}

/*
 * Periodically fetches the client config for the current profile's session and applies it when it
 * differs from the cached one. doWork, run by the task loop, skips the fetch when offline.
 * Otherwise onRouteUpdate applies the fetched result, but only if its route still matches the
 * current profile. updateSettings stores the config, applies its overrides to the config holder
 * and notifies the listener hub. The hub's value callback then re-reads the check interval and
 * reschedules the loop.
 */
package io.foxtrot.android.sdk.usersettings.sync;

import app.shared.util.AppBootstrap;

import app.concurrent.futures.FutureExecutor;
import app.api.RemoteApi;
import app.listeners.Listener;
import app.listeners.ListenerHub;

import io.foxtrot.android.sdk.dispatch.PeriodicTaskLoop;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.models.SdkConfigStore;
import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.state.NetworkMonitor;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.models.ClientConfig;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.utils.Marker;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.concurrent.atomic.AtomicReference;

public class UserSettingsSyncController extends PeriodicTaskLoop implements UserSettingsController {
  /**
   * The current settings; they are replaced only through applyUserSettings.
   */
  private final AtomicReference<UserSettings> settings;
  private final RemoteApi<DeviceInfo> routeStore;
  private final ConfigHolder settingsWriter;
  private final ListenerHub routeSource;
  private final NetworkMonitor networkState;
  private final ProfileState timeSource;
  private final SdkConfigStore settingsCache;

  private UserSettingsSyncController(UserSettings settings, FutureExecutor futureExecutor, ErrorHandler errorHandler, Logger logger, RemoteApi<DeviceInfo> routeStore, SdkConfigStore settingsCache, ConfigHolder settingsWriter, ListenerHub routeSource, NetworkMonitor networkState, ProfileState timeSource) {
    super("User Settings Checker", futureExecutor, errorHandler, settings.getCheckIntervalInMillis(), logger);
    this.settings = new AtomicReference<>(settings);
    this.routeStore = routeStore;
    this.settingsWriter = settingsWriter;
    this.routeSource = routeSource;
    this.networkState = networkState;
    this.timeSource = timeSource;
    this.settingsCache = settingsCache;
  }

  /**
   * The loop is rescheduled and the change logged only when updateIfChanged returns true for the
   * new settings.
   */
  static void applyUserSettings(final UserSettingsSyncController controller, final UserSettings updatedConfig) {
    if (AppBootstrap.updateIfChanged(controller.settings, updatedConfig)) {
      controller.rescheduleAfter(updatedConfig.getCheckIntervalInMillis());
      controller.logger.info(AppBootstrap.format("Updated config for UserSettingsSyncController. %s", String.valueOf(updatedConfig)));
    }
  }

  public static UserSettingsSyncController create(UserSettings settings, FutureExecutor futureExecutor, ErrorHandler errorHandler, Logger logger, RemoteApi<DeviceInfo> routeStore, SdkConfigStore settingsCache, ConfigHolder settingsWriter, ListenerHub routeSource, NetworkMonitor networkState, ProfileState timeSource) {
    final UserSettingsSyncController controller = new UserSettingsSyncController(settings, futureExecutor, errorHandler, logger, routeStore, settingsCache, settingsWriter, routeSource, networkState, timeSource);
    // The listener ties the controller to the hub: a start event shuts the loop down, and each new
    // config value recomputes the settings from it.
    routeSource.addListener(new Listener() {
      @Override
      public void onStart() {
        controller.shutdown();
      }

      @Override
      public void onValue(Marker config) {
        applyUserSettings(controller, extractUserSettings(config));
      }
    });
    return controller;
  }

  public static UserSettings extractUserSettings(Marker config) {
    // The Marker is cast to ConfigHolder, so any other kind of value fails with
    // ClassCastException.
    long checkInterval = Long.valueOf(((ConfigHolder) config).getConfig().getLong("sdk.sync_user_settings.check_interval_in_millis"));
    UserSettings.Builder builder = new UserSettings.Builder();
    builder.setCheckIntervalInMillis(checkInterval);
    return builder.build();
  }

  public static ListenableFuture checkRoute(UserSettingsSyncController controller, DriverInfo route) {
    // Fetches by the route's session; on the executor the result goes to
    // UserSettingsUpdateFunction, which ends in onRouteUpdate.
    ListenableFuture remoteSyncFuture = controller.routeStore.fetchTrip(route.getSession());
    return controller.executor.transform(remoteSyncFuture, new UserSettingsUpdateFunction(controller, route));
  }

  @Override
  public Optional<ClientConfig> getSettings() {
    return settingsCache.getConfig();
  }

  @Override
  public void updateSettings(ClientConfig clientConfig) {
    // Storing an equal config again is skipped, so no overrides or notification repeat for an
    // unchanged value.
    if (settingsCache.getConfig().equals(Optional.of(clientConfig))) {
      return;
    }
    settingsCache.setConfig(clientConfig);
    settingsWriter.applyOverrides(clientConfig.getConfig());
    // Notifying the hub with the holder fires this controller's own listener, which re-extracts
    // the interval from the updated holder.
    routeSource.notifyValue(settingsWriter);
  }

  @Override
  protected ListenableFuture<Boolean> doWork() {
    // When online with a profile, the config is fetched and applied and the Void result is mapped
    // to false. With no profile, an immediate null future goes through the same mapping, so the
    // result is false either way.
    if (networkState.isConnected()) {
      return executor.transform(
          (ListenableFuture) timeSource.getProfileAndSession()
              .map(profile -> checkRoute(this, profile))
              .orElse(Futures.immediateFuture(null)),
          VoidToFalseFunction.INSTANCE);
    }
    // Offline runs also report false, without touching the profile or the remote api.
    logger.verbose("No network. Skipping route freshness check.");
    return Futures.immediateFuture(Boolean.FALSE);
  }

  public Void onRouteUpdate(DriverInfo route, ClientConfig updatedSettings) {
    // A config fetched for a route that no longer matches the current profile is dropped.
    if (timeSource.matchesProfile(route)) {
      updateSettings(updatedSettings);
    }
    return null;
  }
}

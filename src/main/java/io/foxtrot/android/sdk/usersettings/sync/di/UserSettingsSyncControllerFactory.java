/*
 * Dependency factory that assembles a UserSettingsSyncController from ten providers. get pulls one
 * value from each provider and derives the initial UserSettings from the config holder's interval
 * key. The same holder is also passed as the settings writer, so the loop's first period and later
 * overrides come from one object. The static provide method only wraps the providers in a new
 * factory.
 */
package io.foxtrot.android.sdk.usersettings.sync.di;

import app.concurrent.futures.FutureExecutor;
import app.api.RemoteApi;
import app.listeners.ListenerHub;

import javax.inject.Provider;

import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.models.SdkConfigStore;
import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.state.NetworkMonitor;
import io.foxtrot.android.sdk.usersettings.sync.UserSettingsController;
import io.foxtrot.android.sdk.usersettings.sync.UserSettingsSyncController;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class UserSettingsSyncControllerFactory implements Factory<UserSettingsController> {
  /**
   * Kept only for the null check in get.
   */
  private final UserSettingsSyncModule module;
  private final Provider<FutureExecutor> futureExecutorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Logger> loggerProvider;
  private final Provider<RemoteApi<DeviceInfo>> routeApiProvider;
  private final Provider<SdkConfigStore> configStoreProvider;
  private final Provider<ConfigHolder> configHolderProvider;
  private final Provider<ListenerHub> listenerHubProvider;
  private final Provider<NetworkMonitor> networkMonitorProvider;
  private final Provider<ProfileState> profileStateProvider;

  /**
   * Only stores the providers; nothing is resolved until get runs.
   */
  public UserSettingsSyncControllerFactory(UserSettingsSyncModule module, Provider<FutureExecutor> futureExecutorProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Logger> loggerProvider, Provider<RemoteApi<DeviceInfo>> routeApiProvider, Provider<SdkConfigStore> configStoreProvider, Provider<ConfigHolder> configHolderProvider, Provider<ListenerHub> listenerHubProvider, Provider<NetworkMonitor> networkMonitorProvider, Provider<ProfileState> profileStateProvider) {
    this.module = module;
    this.futureExecutorProvider = futureExecutorProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.loggerProvider = loggerProvider;
    this.routeApiProvider = routeApiProvider;
    this.configStoreProvider = configStoreProvider;
    this.configHolderProvider = configHolderProvider;
    this.listenerHubProvider = listenerHubProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.profileStateProvider = profileStateProvider;
  }

  @Override
  public UserSettingsController get() {
    UserSettingsSyncModule syncModule = this.module;
    // Each get resolves every provider and creates a new controller, which registers one more
    // listener on the hub.
    FutureExecutor executor = this.futureExecutorProvider.get();
    ErrorHandler errorHandler = this.errorHandlerProvider.get();
    Logger logger = this.loggerProvider.get();
    RemoteApi<DeviceInfo> routeStore = this.routeApiProvider.get();
    // This store is the settings cache that getSettings reads and updateSettings writes.
    SdkConfigStore settingsCache = this.configStoreProvider.get();
    ConfigHolder settingsWriter = this.configHolderProvider.get();
    // This hub receives the controller's listener and is also notified by updateSettings.
    ListenerHub routeSource = this.listenerHubProvider.get();
    NetworkMonitor networkState = this.networkMonitorProvider.get();
    ProfileState timeSource = this.profileStateProvider.get();
    // A null module fails here with NullPointerException, after every provider has already been
    // resolved.
    Objects.requireNonNull(syncModule);
    // The initial interval is read from the holder now; later changes arrive through the hub
    // listener that create registers.
    return UserSettingsSyncController.create(
        UserSettingsSyncController.extractUserSettings(settingsWriter),
        executor,
        errorHandler,
        logger,
        routeStore,
        settingsCache,
        settingsWriter,
        routeSource,
        networkState,
        timeSource);
  }

  /**
   * Returns a new factory on each call; no controller is built or cached here.
   */
  public static Factory<UserSettingsController> provideUserSettingsSyncController(UserSettingsSyncModule module, Provider<FutureExecutor> futureExecutorProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Logger> loggerProvider, Provider<RemoteApi<DeviceInfo>> routeApiProvider, Provider<SdkConfigStore> configStoreProvider, Provider<ConfigHolder> configHolderProvider, Provider<ListenerHub> listenerHubProvider, Provider<NetworkMonitor> networkMonitorProvider, Provider<ProfileState> profileStateProvider) {
    return new UserSettingsSyncControllerFactory(module, futureExecutorProvider, errorHandlerProvider, loggerProvider, routeApiProvider, configStoreProvider, configHolderProvider, listenerHubProvider, networkMonitorProvider, profileStateProvider);
  }
}

/*
 * Supplies the route snapshot sync registry as a RouteSnapshotSyncNotifier that reports through
 * the injected Logger.
 */
package io.foxtrot.android.sdk;

import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotSyncNotifier;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

public final class SnapshotFactory implements Factory<io.foxtrot.android.sdk.route.snapshot.RouteSnapshotSyncRegistry> {
  private final SdkModule module;

  private final Provider<Logger> routeProvider;

  public SnapshotFactory(SdkModule module, Provider<Logger> routeProvider) {
    this.module = module;
    this.routeProvider = routeProvider;
  }

  @Override
  public RouteSnapshotSyncNotifier get() {
    SdkModule module = this.module;
    // The logger is fetched before the module null check, so a null module fails only after the
    // provider has run. Each call then goes through RouteSnapshotSyncNotifier.create.
    Logger logger = routeProvider.get();
    Objects.requireNonNull(module);
    return RouteSnapshotSyncNotifier.create(logger);
  }
}

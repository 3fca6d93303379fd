/*
 * A future transform step that binds a controller to the route it was fetched for. Applying it to
 * the fetched ClientConfig calls onRouteUpdate with that route and returns null as the Void
 * result.
 */
package io.foxtrot.android.sdk.usersettings.sync;

import io.foxtrot.common.core.models.ClientConfig;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.deps.google.guava.base.Function;

public final class UserSettingsUpdateFunction implements Function<ClientConfig, Void> {
  public final UserSettingsSyncController controller;
  public final DriverInfo route;

  public UserSettingsUpdateFunction(UserSettingsSyncController controller, DriverInfo route) {
    this.controller = controller;
    this.route = route;
  }

  @Override
  public final Void apply(ClientConfig updatedSettings) {
    controller.onRouteUpdate(route, updatedSettings);
    return null;
  }
}

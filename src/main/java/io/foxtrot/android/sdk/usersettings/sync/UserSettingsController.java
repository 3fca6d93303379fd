/*
 * Start and stop a component, and read or replace its current ClientConfig, which may be absent.
 */
package io.foxtrot.android.sdk.usersettings.sync;

import io.foxtrot.common.core.models.ClientConfig;
import io.foxtrot.deps.annimon.stream.Optional;

public interface UserSettingsController {

  void start();

  void stop();

  void updateSettings(ClientConfig clientConfig);

  Optional<ClientConfig> getSettings();
}

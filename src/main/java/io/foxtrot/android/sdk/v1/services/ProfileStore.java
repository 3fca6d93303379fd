/*
 * Contract for loading a driver session, reading the shared profile state, setting the token,
 * committing and refreshing.
 */
package io.foxtrot.android.sdk.v1.services;

import io.foxtrot.android.sdk.models.DriverInfo;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.deps.annimon.stream.Optional;

public interface ProfileStore {

  DriverInfo loadProfile(DriverSession profile);

  ProfileState getState();

  void setToken(Optional<String> token);

  void commit();

  void refresh();
}

/*
 * Declares storage for a single driver record: create it from a driver session, update individual
 * fields, clear the auth token, read it back as an Optional, and delete everything.
 */
package io.foxtrot.android.sdk.route;

import io.foxtrot.android.sdk.models.DriverInfo;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.deps.annimon.stream.Optional;

public interface DeliveryStore {
  void deleteAll();

  void clearAuthToken();

  DriverInfo updateDcExtId(String dcExtId);

  DriverInfo updateUniqueKeyHash(String uniqueKeyHash);

  DriverInfo updatePubsubChannel(String pubsubChannel);

  DriverInfo createDriver(DriverSession driverSession);

  Optional<DriverInfo> get();
}

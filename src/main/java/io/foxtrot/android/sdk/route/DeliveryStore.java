package io.foxtrot.android.sdk.route;

import io.foxtrot.android.sdk.models.DriverInfo;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.deps.annimon.stream.Optional;

public interface DeliveryStore {
  void clear();

  void clearCache();

  DriverInfo findById(String id);

  DriverInfo findByUserId(String userId);

  DriverInfo findByToken(String token);

  DriverInfo findBySession(DriverSession session);

  Optional<DriverInfo> get();
}

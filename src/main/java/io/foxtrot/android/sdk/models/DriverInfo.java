/*
 * Declares a driver's identity together with an optional auth token, DC external id, pubsub
 * channel and unique key hash.
 */
package io.foxtrot.android.sdk.models;

import io.foxtrot.common.core.models.Driver;
import io.foxtrot.deps.annimon.stream.Optional;

public interface DriverInfo {
    Optional<String> getAuthToken();
    Optional<String> getDcExtId();
    Driver getDriver();
    Optional<String> getPubsubChannel();
    Optional<String> getUniqueKeyHash();
}

/*
 * Declares a delivery attempt's id, optional location, validity flag and route version on top of
 * the optimized attempt contract.
 */
package io.foxtrot.common.core.models.route;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.deps.annimon.stream.Optional;

/**
 * This interface defines a delivery attempt.
 */
public interface DeliveryAttempt2 extends OptimizedDeliveryAttempt {

    Long getFoxId();

    Optional<Location> getLocation();

    Boolean isValid();

    Integer routeVersion();

}

/*
 * Adds optional operating hours to a delivery attempt.
 */
package io.foxtrot.common.core.models.route;

import io.foxtrot.deps.annimon.stream.Optional;

public interface ScheduledDeliveryAttempt extends DeliveryAttempt2 {

    Optional<OperatingHours> getOperatingHours();

}

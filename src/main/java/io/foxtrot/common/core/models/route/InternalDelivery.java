package io.foxtrot.common.core.models.route;

import java.util.List;

/**
 * This interface defines a delivery and its associated attempts.
 */
public interface InternalDelivery extends OptimizedDelivery {

    /**
     * Identifier kept alongside the optimized delivery's own fields.
     */
    Long getFoxId();

    /**
     * Attempts come as a List, so callers may rely on its order.
     */
    List<DeliveryAttempt2> getOrderedAttempts();

}

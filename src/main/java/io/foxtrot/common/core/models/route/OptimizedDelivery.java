/*
 * Read-only view of one delivery in an optimized route: its id, product and quantity, the list of
 * its attempts, and the latest attempt on its own.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public interface OptimizedDelivery {
    List<OptimizedDeliveryAttempt> getDeliveryAttempts();

    String getId();

    OptimizedDeliveryAttempt getLatestAttempt();

    String getProduct();

    Double getQuantity();
}

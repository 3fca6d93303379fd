/*
 * Read-only view of a single attempt at a delivery. It exposes the status, notes, code and
 * quantity also held by AbstractDeliveryAttempt, plus an id, a timestamp and a visible route
 * version.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;

import io.foxtrot.common.core.models.route.version.OptimizedRouteVersion;

import org.joda.time.DateTime;

@Keep
public interface OptimizedDeliveryAttempt {
    DeliveryCode getDeliveryCode();

    String getId();

    String getNotes();

    Double getQuantity();

    DeliveryStatus getStatus();

    DateTime getTimestamp();

    OptimizedRouteVersion getVisibleRouteVersion();
}

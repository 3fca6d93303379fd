/*
 * Read-only view of one stop on an optimized route: address, contact and customer details,
 * location, ETA, the deliveries there, and the travel, service and waiting durations. Intervals
 * are exposed both through the deprecated operating-hours collection and through time windows.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;

import io.foxtrot.common.core.models.Location;

import java.util.Collection;

import org.joda.time.DateTime;

@Keep
public interface OptimizedWaypoint {
    String getAddress();

    String getContactEmail();

    String getContactName();

    String getContactPhone();

    String getCustomerId();

    Collection<OptimizedDelivery> getDeliveries();

    Long getDistanceInMetersFromPreviousWaypoint();

    DateTime getEta();

    String getId();

    Location getLocation();

    String getName();

    /**
     * Deprecated counterpart of getTimeWindows, whose element type extends
     * OptimizedOperatingHours.
     */
    @Deprecated
    Collection<OptimizedOperatingHours> getOperatingHours();

    Long getServiceTimeInSeconds();

    Long getTimeInSecondsFromPreviousWaypoint();

    Collection<OptimizedTimeWindow> getTimeWindows();

    Long getWaitingTimeInSeconds();
}

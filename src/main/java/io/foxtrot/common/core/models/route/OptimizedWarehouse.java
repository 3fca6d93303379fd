/*
 * Deprecated read-only view of a warehouse stop: its name, address, location and ETA, and the
 * distance and time from the previous waypoint.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;

import io.foxtrot.common.core.models.Location;

import org.joda.time.DateTime;

@Deprecated
@Keep
public interface OptimizedWarehouse {
    String getAddress();

    Long getDistanceInMetersFromPreviousWaypoint();

    DateTime getEta();

    Location getLocation();

    String getName();

    Long getTimeInSecondsFromPreviousWaypoint();
}

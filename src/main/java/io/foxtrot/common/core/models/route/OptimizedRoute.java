/*
 * Read-only view of an optimized route: id, name, planned start, start and end termini, waypoints,
 * the remaining polyline and a non-null route version, plus flags for whether it has started and
 * whether it can be optimized.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.foxtrot.common.core.models.route.version.OptimizedRouteVersion;

import java.util.List;

import org.joda.time.DateTime;

@Keep
public interface OptimizedRoute {
    OptimizedTerminus getEndingTerminus();

    /**
     * Deprecated warehouse getters sit beside the terminus ones. OptimizedTerminus extends
     * OptimizedWarehouse, so a terminus fits either return type.
     */
    @Deprecated
    OptimizedWarehouse getEndingWarehouse();

    String getId();

    String getName();

    @NonNull
    OptimizedRouteVersion getOptimizedRouteVersion();

    DateTime getPlannedStartTime();

    String getRemainingRoutePolyline();

    @Deprecated
    DateTime getStartTime();

    OptimizedTerminus getStartingTerminus();

    @Deprecated
    OptimizedWarehouse getStartingWarehouse();

    List<OptimizedWaypoint> getWaypoints();

    boolean hasRouteStarted();

    boolean isOptimizable();
}

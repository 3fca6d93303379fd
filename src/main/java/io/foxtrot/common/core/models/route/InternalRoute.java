package io.foxtrot.common.core.models.route;

import io.foxtrot.deps.annimon.stream.Optional;

import java.util.List;

/**
 * This interface defines a route with its waypoints, vehicle and warehouse termini.
 */
public interface InternalRoute extends OptimizedRoute {

  Long getFoxId();

  Boolean isFinished();

  /**
   * The vehicle may be absent, while both warehouse termini are returned as plain values.
   */
  Optional<InternalVehicle> getVehicle();

  List<InternalWaypoint> getInternalWaypoints();

  WarehouseTerminus getStartingWarehouse();

  WarehouseTerminus getEndingWarehouse();

  /**
   * Version is a boxed Integer, so callers should not assume it is non-null.
   */
  Integer getVersion();
}

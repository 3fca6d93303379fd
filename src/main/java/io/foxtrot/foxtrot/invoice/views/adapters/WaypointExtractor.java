/*
 * Identity function that only casts to OptimizedWaypoint; InvoiceRouteAdapter uses it as the value
 * function when keying waypoints by id.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.Function;

import io.foxtrot.common.core.models.route.OptimizedWaypoint;

public final class WaypointExtractor implements Function {
  public static final WaypointExtractor INSTANCE = new WaypointExtractor();

  private WaypointExtractor() {}

  @Override public Object apply(Object t) {
    return (OptimizedWaypoint) t;
  }
}

package io.foxtrot.foxtrot.invoice.views.adapters;

import b.b.a.n.d_2;

import io.foxtrot.common.core.models.route.OptimizedWaypoint;

public final class WaypointExtractor implements d_2 {
  public static final WaypointExtractor INSTANCE = new WaypointExtractor();

  private WaypointExtractor() {}

  @Override public Object apply(Object t) {
    return (OptimizedWaypoint) t;
  }
}

/*
 * Declares storage for routes and their deliveries. It covers storing, creating, updating,
 * starting, finishing and deleting routes; looking up the active route, deliveries and waypoints;
 * recording and undoing delivery attempts; mapping fox ids; and keeping a set of timed stops.
 */
package io.foxtrot.android.sdk.route;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.AbstractDeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.Route;
import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.collect.Multimap;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

public interface FlowRouteStore {
  void clear();

  /**
   * storeRoute and updateRoute take an InternalRoute, while createRoute takes a Route plus a depot
   * id; all three return the resulting FlowRoute.
   */
  FlowRoute storeRoute(InternalRoute route);

  boolean hasRoute();

  boolean startRoute(String routeId);

  Optional<FlowRoute> findRoute(String routeId);

  void finishRoute(String routeId);

  Map<String, FlowDelivery> getDeliveries(Set<String> ids);

  Optional<FlowRoute> getActiveRoute();

  Map<String, String> getRouteIdsForDeliveries(Set<String> ids);

  Optional<FlowWaypoint> findWaypoint(String deliveryId);

  FlowRoute updateRoute(InternalRoute route);

  List<FlowRoute> getRoutes();

  List<FlowRoute> getAllRoutes();

  /**
   * Filters the deliveries of one route by a single status and returns their ids as a set.
   */
  Set<String> getDeliveryIdsByStatus(String routeId, DeliveryStatus status);

  FlowRoute createRoute(Route route, final String depotId);

  void deleteRoute(String routeId);

  void updateFoxIds(Map<String, Long> foxIds);

  <T extends AbstractDeliveryAttempt> Multimap<String, ScheduledDeliveryAttempt> addDeliveryAttempts(final Multimap<String, T> deliveryAttempts, final DateTime firstAttempt, Optional<Location> location);

  Set<String> getDeliveryIdsForWaypoint(final String routeId);

  FlowDelivery undoDeliveryAttempt(final String deliveryId);

  Set<TimedStop> getTimedStops();

  /**
   * Takes a whole set, paired with getTimedStops, which returns one.
   */
  void setTimedStops(Set<TimedStop> stops);
}

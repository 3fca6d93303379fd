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

  FlowRoute toFlowRoute(InternalRoute activeRoute);

  boolean hasActiveRoutes();

  boolean hasRoute(String routeId);

  Optional<FlowRoute> findRoute(String routeId);

  void removeRoute(String routeId);

  Map<String, FlowDelivery> getDeliveries(Set<String> ids);

  Optional<FlowRoute> findActiveRoute();

  Map<String, String> mapDeliveryIds(Set<String> ids);

  Optional<FlowWaypoint> findWaypoint(String deliveryId);

  FlowRoute getOrCreateFlowRoute(InternalRoute route);

  List<FlowRoute> getAll();

  Set<String> getDeliveryIdsByStatus(String routeId, DeliveryStatus status);

  FlowRoute createRoute(Route route, final String depotId);

  void deleteRoute(String routeId);

  void updateTimes(Map<String, Long> timesMap);

  <T extends AbstractDeliveryAttempt> Multimap<String, ScheduledDeliveryAttempt> createAttempts(final Multimap<String, T> deliveryAttempts, final DateTime firstAttempt, Optional<Location> location);

  Set<String> getWaypointIds(final String routeId);

  FlowDelivery getDelivery(final String deliveryId);

  Set<TimedStop> getStops();

  void setStops(Set<TimedStop> stops);
}

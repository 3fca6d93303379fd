/*
 * Declares asynchronous route and stop calls, each returning a ListenableFuture. They read routes
 * and stops, remove stops, cancel or delete routes, record arrival and departure times, post
 * status updates and map stop tokens to ids. Some calls take a DriverSession, while others take a
 * raw token string.
 */
package app.api;

import io.foxtrot.common.core.models.ApiResult;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.collect.Multimap;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RouteApi {
  /**
   * The Optional result type lets the lookup complete without a route.
   */
  ListenableFuture<Optional<InternalRoute>> getRouteStop(DriverSession session, long stopId);

  ListenableFuture<List<TimedStop>> getRoutes(DriverSession session);

  ListenableFuture<Void> removeStops(DriverSession session, Set<Long> orderIds);

  ListenableFuture<Void> cancelRoute(DriverSession session, long routeId);

  ListenableFuture<Void> deleteRoute(DriverSession session, long routeId);

  /**
   * The stop id and time are boxed Long values, so the language lets callers pass null here; this
   * interface states no rule against it.
   */
  ListenableFuture<Void> markArrived(String token, Long stopId, Long arrivedEpochMillis);

  ListenableFuture<Void> markDeparted(String token, Long stopId, Long departedMillis);

  /**
   * routeId is an Optional, so a status update can be sent without a route, while time is a
   * required primitive.
   */
  ListenableFuture<Void> updateStatus(String token,
      String status,
      String url,
      Optional<Long> routeId, long time);

  ListenableFuture<Optional<ApiResult>> fetchRouteStatus(String url, String token);

  ListenableFuture<String> fetchRouteId(String token, InternalRoute internalRoute);

  ListenableFuture<Optional<Long>> findStopId(DriverSession session, String stopToken);

  /**
   * Takes attempts grouped under Long keys, several attempts per key allowed, and yields a map
   * from String keys to Long ids.
   */
  ListenableFuture<Map<String, Long>> mapStopIds(DriverSession session,
      Multimap<Long, ScheduledDeliveryAttempt> attempts);
}

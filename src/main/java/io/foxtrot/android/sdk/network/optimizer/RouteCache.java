/*
 * Holds routes in memory keyed by their id, along with a poll token scheme for route status.
 * storeRouteAndCreateToken writes a route, a success summary and a counter set to zero, and
 * findSummary counts polls against that counter before it releases the summary. Lookups scan the
 * route map, and both removals throw NotFoundException when nothing is stored under the id. All
 * three maps are ConcurrentHashMaps, which reject null keys.
 */
package io.foxtrot.android.sdk.network.optimizer;

import io.foxtrot.android.sdk.models.UniqueIdHolder;
import io.foxtrot.android.sdk.network.route.Route2;
import io.foxtrot.android.sdk.network.route.RouteAttempts;
import io.foxtrot.android.sdk.network.route.Waypoint2;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.models.ApiResult;
import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class RouteCache {
  /**
   * Success result for each poll token, released by findSummary once enough polls have been made.
   */
  private final Map<String, ApiResult> summaries;
  /**
   * Number of polls seen so far for each token.
   */
  private final Map<String, AtomicInteger> pollCounts;
  /**
   * Routes keyed by their id.
   */
  private final Map<Long, Route2> routes;

  private RouteCache() {
    summaries = new ConcurrentHashMap<>();
    pollCounts = new ConcurrentHashMap<>();
    routes = new ConcurrentHashMap<>();
  }

  public static RouteCache create() {
    return new RouteCache();
  }

  public Optional<ApiResult> findSummary(final String routeToken) {
    final Optional<AtomicInteger> counter = Optional.ofNullable(pollCounts.get(routeToken));
    // getAndIncrement returns the count before this poll, so counts 0 to 4 give pending, the sixth
    // poll of a token is the first to return the stored success, and every later poll does the
    // same.
    return counter.map(i -> i.getAndIncrement() < 5 ? ApiResult.pending() : summaries.get(routeToken));
  }

  public void removeRoute(final long local) {
    // Only the route is removed; any summary and counter created for it stay in place.
    final Route2 removed = routes.remove(local);
    if (removed == null) {
      throw new NotFoundException();
    }
  }

  public void deleteRouteById(final long routeId) {
    // Behaves the same as removeRoute: NotFoundException when no route is stored under routeId.
    final Route2 removed = routes.remove(routeId);
    if (removed == null) {
      throw new NotFoundException();
    }
  }

  /**
   * Scans every route and returns the id of the first whose getId() equals the argument; with
   * several matches, the one chosen depends on map iteration order.
   */
  public Optional<Long> findFoxIdByRouteId(final String routeToken) {
    final Collection<Route2> values = routes.values();
    final Stream<Route2> stream = Stream.of(values);
    final Stream<Route2> filter = stream.filter(new RouteIdPredicate(routeToken));
    final Stream<Long> localIdStream = filter.map(Route2::getFoxId);
    return localIdStream.findFirst();
  }

  public Optional<Route2> findRoute(final long local) {
    return Optional.ofNullable(this.routes.get(local));
  }

  public List<TimedStop> listSummaries() {
    final Collection<Route2> values = routes.values();
    final Stream<Route2> stream = Stream.of(values);
    final Stream<TimedStop> mappedStream = stream //
        .map(RouteSummaryFunction.INSTANCE);
    return mappedStream.collect(StreamCollectors.toList());
  }

  /**
   * Searches delivery item ids, not waypoint ids, and returns the first route found in map
   * iteration order, or empty when none matches.
   */
  public Optional<Route2> findRouteContainingStop(final long stopId) {
    for (final Route2 route : routes.values()) {
      for (final Waypoint2 waypoint : route.getWaypointList()) {
        final List<RouteAttempts> deliveries = waypoint.getInternalDeliveryItems();
        if (Stream.of(deliveries).filter(new FoxIdPredicate(stopId)).findFirst().isPresent()) {
          return Optional.of(route);
        }
      }
    }
    return Optional.empty();
  }

  public String storeRouteAndCreateToken(final Route2 builtContained) {
    // A route with a null id makes the map throw NullPointerException before anything is stored.
    routes.put(builtContained.getFoxId(), builtContained);
    final ApiResult result = ApiResult.success(builtContained.getFoxId());
    final String token = UniqueIdHolder.getUniqueId();
    summaries.put(token, result);
    // Storing again under an existing token replaces its summary and resets its count to zero.
    pollCounts.put(token, new AtomicInteger(0));
    return token;
  }

  public void putRoute(Route2 newRoute) {
    // Overwrites any route stored under the same id; summaries and counters are not touched.
    routes.put(newRoute.getFoxId(), newRoute);
  }
}

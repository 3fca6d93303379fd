/*
 * Keeps routes in a RouteCache and answers RouteApi calls from it, with no network involved.
 * Incoming routes go through buildRoute, which converts them to Route2, puts stops with an active
 * delivery first, fills missing ids at route, stop, delivery item and attempt level, and bumps the
 * version; applyToStops reuses that path after rewriting deliveries. removeStops, cancelRoute,
 * deleteRoute and mapStopIds wrap their work in Callable tasks for the executor, while the other
 * calls return futures that are already complete. Status polling runs on tokens created by
 * storeRouteAndCreateToken.
 */
package io.foxtrot.android.sdk.network.optimizer;

import app.api.RouteApi;
import app.concurrent.futures.FutureExecutor;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.network.route.Route2;
import io.foxtrot.android.sdk.network.route.RouteAttempt;
import io.foxtrot.android.sdk.network.route.RouteAttempts;
import io.foxtrot.android.sdk.network.route.Waypoint2;
import io.foxtrot.android.sdk.network.serialization.ModelJsonConverter;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.models.ApiResult;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.common.core.utils.SecureRandomHolder;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Collectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.Multimap;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.google.guava.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FakeRouteService implements RouteApi {
  /**
   * The wrapped Guava direct executor service runs each submitted task on the submitting thread.
   */
  private final FutureExecutor executor = FutureExecutor.create(MoreExecutors.newDirectExecutorService());
  /**
   * Handed to StopIdAssignFunction and from there down the id chain, where each function checks
   * that it is non-null.
   */
  private final IdAssigner idAssigner;
  /**
   * Holds every stored route and poll token; each service instance has its own cache.
   */
  private final RouteCache routeCache;

  private FakeRouteService(final TransactionRunner tableRunner) {
    idAssigner = IdAssigner.create();
    routeCache = RouteCache.create();
    // Runs a TransactionTask built from this service and the runner inside the runner's
    // transaction; the fields are assigned first so they are set should the task use them while
    // construction is still in progress.
    tableRunner.runInTransaction(new TransactionTask(this, tableRunner));
  }

  public static FakeRouteService create(final TransactionRunner tableRunner) {
    return new FakeRouteService(tableRunner);
  }

  private Route2 buildRoute(final InternalRoute route) {
    // Round-tripping through the JSON converter turns any InternalRoute, including a FlowRoute,
    // into a Route2 whose builders the steps below use.
    final Route2 converted =
        ModelJsonConverter.routeFromJson(ModelJsonConverter.routeToJson(route), true);
    // create a new route
    // - Generate/Fixup the following:
    //    - Change route version number (increment existing)
    //    - Route ID (take existing, else generate)
    //    - Stops ID
    //    - Delivery ID
    final IdAssigner idAssigner = this.idAssigner;
    Route2 routeWithIds;
    // assign stop ids (this updates delivery ids as well)
    final List<Waypoint2> stops = converted.getWaypointList();
    final Stream<Waypoint2> stopsStream = Stream.of(stops);
    // stops with an active delivery come first, the others follow in random order
    final Stream<Waypoint2> activeStops = stopsStream.filter(ActiveRoutePredicate.INSTANCE);
    final List<Waypoint2> inactiveStops = Stream.of(stops) //
        .filterNot(ActiveRoutePredicate.INSTANCE) //
        .collect(Collectors.toList());
    // Collections.shuffle uses its own default random source, so inactive stops come out in a new
    // order on every build, including rebuilds made by applyToStops.
    Collections.shuffle(inactiveStops);
    final List<Waypoint2> sortedStops = Stream.concat(activeStops, Stream.of(inactiveStops)) //
        .collect(StreamCollectors.toList());
    final List<Waypoint2> stopsWithIds =
        Stream.of(sortedStops).map(new StopIdAssignFunction(idAssigner)) //
            .collect(StreamCollectors.toList());
    // For example, a route arriving with version 3 is stored as version 4.
    final Integer incrementVersion = converted.getVersion() + 1;
    // Keeps the route's own id, or draws a random long when it has none; RouteCache later uses
    // this id as its key.
    final Long routeId =
        Optional.ofNullable(converted.getFoxId()) //
            .orElse(SecureRandomHolder.RANDOM.nextLong());
    // Warehouses are carried over unchanged, and the route is marked as started whatever its
    // earlier state.
    routeWithIds = converted.toBuilder() //
        .setFoxId(routeId) //
        .setRouteStarted(true) //
        .setVersion(incrementVersion) //
        .setStartingWarehouse(converted.getStartingWarehouse()) //
        .setEndingWarehouse(converted.getEndingWarehouse()) //
        .setWaypoints(stopsWithIds).build(false); //
    return routeWithIds;
  }

  /**
   * Runs every delivery item of every waypoint through function, keeping waypoint and item order,
   * then rebuilds the route via buildRoute and stores it in the cache under the resulting id.
   */
  private void applyToStops(
      final Route2 route, final Function<RouteAttempts, RouteAttempts> function) {
    final Route2.Builder routeBuilder = route.toBuilder();

    final List<Waypoint2> waypoints = route.getWaypointList();

    final List<Waypoint2> newWaypoints = new ArrayList<>();
    for (final Waypoint2 waypoint : waypoints) {
      final Waypoint2.Builder waypointBuilder = waypoint.toBuilder();
      final List<RouteAttempts> processedDeliveries = new ArrayList<>();
      final List<RouteAttempts> currentDeliveries = waypoint.getInternalDeliveryItems();
      for (final RouteAttempts currentDelivery : currentDeliveries) {
        final RouteAttempts currentDeliveryApplied = function.apply(currentDelivery);
        processedDeliveries.add(currentDeliveryApplied);
      }
      waypointBuilder.setDeliveries(processedDeliveries);
      final Waypoint2 builtWaypoint = waypointBuilder.build(false);
      newWaypoints.add(builtWaypoint);
    }
    routeBuilder.setWaypoints(newWaypoints);
    final Route2 built = routeBuilder.build(false);
    // Passing through buildRoute again bumps the version and reshuffles inactive stops, so each
    // edit made here is stored as a new version.
    final Route2 builtContained = buildRoute(built);
    // putRoute overwrites the entry with the same id and creates no poll token.
    this.routeCache.putRoute(builtContained);
  }

  @Override
  public ListenableFuture<Optional<InternalRoute>> getRouteStop(
      final DriverSession session, final long stopPk) {
    // stopPk is looked up as a route id in the cache; a miss gives an empty Optional, and a hit is
    // widened to InternalRoute by RouteCastFunction.
    return Futures.immediateFuture(routeCache.findRoute(stopPk).map(RouteCastFunction.INSTANCE));
  }

  @Override
  public ListenableFuture<List<TimedStop>> getRoutes(final DriverSession session) {
    // One TimedStop per cached route, in the cache map's iteration order.
    return Futures.immediateFuture(routeCache.listSummaries());
  }

  /**
   * The cache throws NotFoundException when nothing is stored under local; the null return only
   * fills the Void type that RemoveRouteTask needs.
   */
  public Void removeRoute(final long local) {
    routeCache.removeRoute(local);
    return null;
  }

  @Override
  public ListenableFuture<Void> removeStops(
      final DriverSession session, final Set<Long> routeToken) {
    // The id set goes to RemoveStopsTask together with this service; the session is not passed on.
    return executor.submit(new RemoveStopsTask(this, routeToken));
  }

  public Void deleteRouteById(final long routeId) {
    this.routeCache.deleteRouteById(routeId);
    return null;
  }

  @Override
  public ListenableFuture<Void> cancelRoute(final DriverSession session, final long routeId) {
    // Goes through RemoveRouteTask and removeRoute, whereas deleteRoute reaches the cache's
    // deleteRouteById; both drop the route stored under the given id.
    return executor.submit(new RemoveRouteTask(this, routeId));
  }

  public void saveRoute(final FlowRoute route) {
    // A route without an id gets the full buildRoute pass and a poll token; a route that already
    // has one is only converted and stored, keeping its ids, stop order and version.
    if (route.getFoxId() == null) {
      // All new ids.
      final Route2 builtContained = buildRoute(route);
      final ListenableFuture<String> future =
          Futures.immediateFuture(routeCache.storeRouteAndCreateToken(builtContained));
    } else {
      // Replace the route keeping ids
      final Route2 newRoute =
          ModelJsonConverter.routeFromJson(ModelJsonConverter.routeToJson(route), true);
      routeCache.putRoute(newRoute);
    }
  }

  /**
   * The entry key is compared with the ids of delivery items, not waypoints, to find the route; a
   * key that is not a Long or a value that is not a ScheduledDeliveryAttempt fails with
   * ClassCastException.
   */
  public RouteAttempt addDeliveryToRoute(final Map.Entry entry) {
    // The route holding the stop must exist; append the delivery to that stop.
    final long foxId = (Long) entry.getKey();
    final ScheduledDeliveryAttempt scheduledDelivery = (ScheduledDeliveryAttempt) entry.getValue();
    // Throws NotFoundException when no cached route has a delivery item with this id.
    final Route2 built =
        this.routeCache.findRouteContainingStop(foxId).orElseThrow(NotFoundException::new);
    final RouteAttempt converted =
        ModelJsonConverter.deliveryFromJson(ModelJsonConverter.deliveryToJson(scheduledDelivery), true);
    final RouteAttempt.Builder builder = converted.toBuilder();
    // The new attempt receives a random id whether or not the scheduled delivery carried one, and
    // that id is on the returned value.
    final RouteAttempt delivery = builder.setFoxId(SecureRandomHolder.RANDOM.nextLong()).build();

    final ReplaceStopDeliveryFunction function =
        new ReplaceStopDeliveryFunction(foxId, delivery); //
    // Appends the attempt to the matching delivery item and stores the rebuilt route, which gets a
    // new version.
    this.applyToStops(built, function);
    return delivery;
  }

  public void resetLastDelivery(final Long stopId) {
    final Optional<Route2> optionalRoute = this.routeCache.findRouteContainingStop(stopId);
    // Fails before any change is made when no cached route holds a delivery item with this id.
    if (!optionalRoute.isPresent()) {
      throw new NotFoundException();
    }
    // Marks the last attempt of the matching delivery item as not valid; the attempt stays in the
    // list.
    final Function<RouteAttempts, RouteAttempts> function = new ResetLastDeliveryFunction(stopId);
    final Route2 route = optionalRoute.get();
    applyToStops(route, function);
  }

  @Override
  public ListenableFuture<Void> deleteRoute(final DriverSession session, final long local) {
    return executor.submit(new DeleteRouteTask(this, local));
  }

  @Override
  public ListenableFuture<Void> markArrived(
      final String driverToken, final Long localRoute, final Long stopPk) {
    // markArrived, markDeparted and updateStatus accept their arguments and complete at once with
    // null, leaving the cache untouched.
    return Futures.immediateFuture(null);
  }

  @Override
  public ListenableFuture<Void> markDeparted(
      final String driverToken, final Long localRoute, final Long stopPk) {
    return Futures.immediateFuture(null);
  }

  @Override
  public ListenableFuture<Void> updateStatus(
      final String driverToken,
      final String routeToken,
      final String stopToken,
      final Optional<Long> optionalLocal,
      final long status) {
    return Futures.immediateFuture(null);
  }

  @Override
  public ListenableFuture<Optional<ApiResult>> fetchRouteStatus(
      final String driverToken, final String routeToken) {
    // The result stays pending for the first five polls of a token and is the stored success after
    // that; an unknown token gives an empty Optional.
    return Futures.immediateFuture(this.routeCache.findSummary(routeToken));
  }

  @Override
  public ListenableFuture<String> fetchRouteId(final String driverToken, final InternalRoute route) {
    // The route gets ids and a bumped version and is stored, and the returned token is what
    // fetchRouteStatus expects.
    final Route2 built = buildRoute(route);
    final String token = this.routeCache.storeRouteAndCreateToken(built);
    return Futures.immediateFuture(token);
  }

  @Override
  public ListenableFuture<Optional<Long>> findStopId(
      final DriverSession session, final String routeToken) {
    // Yields the id of the first cached route whose getId() equals the given string, or empty when
    // none matches.
    final Optional<Long> optional = this.routeCache.findFoxIdByRouteId(routeToken);
    return Futures.immediateFuture(optional);
  }

  @Override
  public ListenableFuture<Map<String, Long>> mapStopIds(
      final DriverSession session, final Multimap<Long, ScheduledDeliveryAttempt> groupedDeliveries) {
    // The grouped deliveries go to MapStopIdsTask together with this service.
    return executor.submit(new MapStopIdsTask(this, groupedDeliveries));
  }
}

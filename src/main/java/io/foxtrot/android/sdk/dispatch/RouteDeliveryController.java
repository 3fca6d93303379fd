/*
 * Routes delivery and route updates from a driver into the FlowRouteStore and the RouteEventSink.
 * The DeliveryStatusUpdater methods first check ids against the store on the calling thread. They
 * then build a multimap from delivery id to attempt, submit a task to the FutureExecutor and hand
 * the resulting future to the ErrorHandler's watchFuture. The public Void methods write to the
 * store inside TransactionRunner transactions, notify the event sink, then refresh the
 * RouteStateController. A failed lookup becomes a FoxtrotRoutingWarning on the
 * ErrorStateController, either directly or through small handler classes that call back into the
 * handle...NotFound methods.
 */
package io.foxtrot.android.sdk.dispatch;

import app.concurrent.futures.FutureExecutor;

import app.time.LocationProvider;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.state.ErrorStateController;
import io.foxtrot.android.sdk.state.FoxtrotRoutingWarning;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.android.sdk.state.WarningState;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.common.core.models.route.AbstractDeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryReattempt;
import io.foxtrot.common.core.models.route.DeliveryVisitLater;
import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.common.core.utils.PutAllConsumer;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.base.Joiner;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.ImmutableMultimap;
import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.collect.Multimaps;
import io.foxtrot.deps.google.guava.collect.Maps;
import io.foxtrot.deps.google.guava.collect.Multimap;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * Every public method declared to return Void returns null, the only value of that type.
 */
public class RouteDeliveryController implements DeliveryStatusUpdater {

  private final TransactionRunner transactionRunner;
  private final FlowRouteStore deliveryRepository;
  private final RouteEventSink eventController;
  private final FutureExecutor futureExecutor;
  /**
   * Receives a FoxtrotRoutingWarning whenever a lookup or quantity check fails; the update methods
   * report such errors here rather than through a failed future.
   */
  private final ErrorStateController warningReporter;
  private final ErrorHandler futureErrorHandler;
  private final RouteStateController stateTracker;
  private final LocationProvider locationProvider;

  /**
   * The constructor is private, so this factory is the only way to build an instance; it passes
   * the eight collaborators through unchanged.
   */
  public static RouteDeliveryController create(
      TransactionRunner transactionRunner,
      FlowRouteStore deliveryRepository,
      RouteEventSink eventController,
      FutureExecutor futureExecutor,
      ErrorStateController warningReporter,
      ErrorHandler futureErrorHandler,
      RouteStateController stateTracker,
      LocationProvider locationProvider) {
    return new RouteDeliveryController(
        transactionRunner,
        deliveryRepository,
        eventController,
        futureExecutor,
        warningReporter,
        futureErrorHandler,
        stateTracker,
        locationProvider);
  }

  private RouteDeliveryController(
      TransactionRunner transactionRunner,
      FlowRouteStore deliveryRepository,
      RouteEventSink eventController,
      FutureExecutor futureExecutor,
      ErrorStateController warningReporter,
      ErrorHandler futureErrorHandler,
      RouteStateController stateTracker,
      LocationProvider locationProvider) {
    this.transactionRunner = transactionRunner;
    this.deliveryRepository = deliveryRepository;
    this.eventController = eventController;
    this.futureExecutor = futureExecutor;
    this.warningReporter = warningReporter;
    this.futureErrorHandler = futureErrorHandler;
    this.stateTracker = stateTracker;
    this.locationProvider = locationProvider;
  }

  /**
   * Saves the delivery attempts together with their timestamp and optional location in a single
   * transaction and passes the saved attempts to the consumer.
   * @param e  The delivery attempts keyed by delivery id
   * @param time The timestamp of the attempts
   * @param location The location at the time of the attempts
   * @param consumer Receives the saved attempts
   * @param given Transaction parameter. Not actually used inside the method
   */
  public void saveLocations(Multimap e, DateTime time, Optional location, Consumer consumer, DatabaseDefinition given){
    // callInTransaction returns the saved attempts, which are cast to a Multimap and given to the
    // consumer after that call returns; the location is narrowed from TimestampedLocation to its
    // Location and stays empty if the provider returned empty.
    consumer.accept((Multimap) transactionRunner.callInTransaction((closeable) -> {
      return deliveryRepository.addDeliveryAttempts(e, time,
          location.map((Function<TimestampedLocation, Location>) TimestampedLocation::getLocation));
    }));
  }

  /**
   * The clock time and the provider's location are read once, before the transaction, so every
   * attempt in the multimap is stored with the same timestamp and location; the consumer runs
   * while the outer runInTransaction call is still in progress.
   */
  private <I extends AbstractDeliveryAttempt> void runTimestamped(
      Multimap<String, I> e, Consumer<Multimap<String, ScheduledDeliveryAttempt>> consumer) {
    DateTime time = ClockUtils.now();
    Optional location = locationProvider.getLocation();

    // Saves the attempts in a single transaction
    transactionRunner.runInTransaction((given) -> {
      saveLocations(e, time, location, consumer, given);
    });
  }

  /**
   * The flow event and the state refresh happen only when deliveryRepository.startRoute returns
   * true; on false the transaction does nothing more, and null is still returned.
   */
  public Void startRoute(String routeId, DriverInfo driverId) {
    transactionRunner.runInTransaction(
        closeable -> {
          if (deliveryRepository.startRoute(routeId)) {
            DateTime now = ClockUtils.now();
            eventController.stopFlow(driverId, routeId, now);
            stateTracker.refresh();
          }
        });
    return null;
  }

  /**
   * Called by StartRouteNotFoundHandler; publishes a BAD_ROUTE_ID warning whose single entry maps
   * the label "startRoute()" to the given id.
   */
  public Void handleStartRouteNotFound(String routeId, NotFoundException exc) {
    warningReporter.publishWarning(
        new FoxtrotRoutingWarning(
            WarningState.BAD_ROUTE_ID, ImmutableMap.of("startRoute()", routeId)));
    return null;
  }

  /**
   * Works in two transactions: the first loads the deliveries for the ids and runs
   * DeliveryUndoChecker over every one, and the second undoes the attempt for each id and sends
   * updateFlows. The check transaction completes before any undo starts, and the state refresh
   * comes after both.
   */
  public Void removeDeliveries(Set<String> routeIds, DriverInfo driverInfo) {
    Consumer<FlowDelivery> checker = DeliveryUndoChecker.INSTANCE;

    transactionRunner.runInTransaction(
        c -> {
          Map<String, FlowDelivery> deliveries = deliveryRepository.getDeliveries(routeIds);
          Stream.of(deliveries.values()).forEach(checker::accept);
        });

    transactionRunner.runInTransaction(
        closeable -> {
          Stream.of(routeIds)
              .forEach(deliveryRepository::undoDeliveryAttempt);
          eventController.updateFlows(driverInfo, routeIds);
        });
    stateTracker.refresh();
    return null;
  }

  /**
   * Forwards the exception to the ErrorHandler with the flag false and returns null, giving a Void
   * fallback result.
   */
  public Void handleIllegalArgument(IllegalArgumentException exc) {
    futureErrorHandler.handleError(exc, false);
    return null;
  }

  @Override
  public ListenableFuture<Void> markDelivered(DriverInfo driverId, String wayPoint) {
    // Runs DeleteRouteTask on the executor; catching replaces a NotFoundException with the null
    // result of DeleteRouteNotFoundHandler, which warns BAD_ROUTE_ID for wayPoint, while any other
    // failure reaches watchFuture unchanged.
    ListenableFuture<Void> future = futureExecutor.submit(
        new DeleteRouteTask(this, wayPoint, driverId));
    ListenableFuture<Void> wrappedFuture =
        futureExecutor.catching(
            future, NotFoundException.class, new DeleteRouteNotFoundHandler(this, wayPoint));
    return futureErrorHandler.watchFuture(wrappedFuture, futureExecutor, false);
  }

  @Override
  public ListenableFuture<Void> markUndelivered(DriverInfo driverId, String wayPoint) {
    // Same pattern as markDelivered, with FinishRouteTask as the work and NotFoundHandler as the
    // NotFoundException fallback.
    ListenableFuture<Void> future = futureExecutor.submit(
        new FinishRouteTask(this, wayPoint, driverId));
    ListenableFuture<Void> wrappedFuture =
        futureExecutor.catching(future, NotFoundException.class, new NotFoundHandler(this, wayPoint));
    return futureErrorHandler.watchFuture(wrappedFuture, futureExecutor, false);
  }

  @Override
  public ListenableFuture<Void> markReturned(DriverInfo driverId, String wayPoint) {
    // Same pattern again, with StartRouteTask and StartRouteNotFoundHandler.
    ListenableFuture<Void> future = futureExecutor.submit(
        new StartRouteTask(this, wayPoint, driverId));
    ListenableFuture<Void> wrappedFuture =
        futureExecutor.catching(
            future, NotFoundException.class, new StartRouteNotFoundHandler(this, wayPoint));
    return futureErrorHandler.watchFuture(wrappedFuture, futureExecutor, false);
  }

  @Override
  public ListenableFuture<Void> updateVisitLaterBatch(
      DriverInfo driverId, Map<String, DeliveryVisitLater> attemptzs) {
    try {
      // The returned map is dropped; the call acts as an existence check for every key on the
      // calling thread, before any task is submitted.
      deliveryRepository.getDeliveries(attemptzs.keySet());
      return markVisitLaterMultimap(driverId, Multimaps.forMap(attemptzs));
    } catch (NotFoundException e) {
      // The warning carries the ids joined by commas; for example, keys d1 and d2 give "d1,d2"
      // (order follows the key set). The method then returns an already completed null future
      // rather than a failed one.
      warningReporter.publishWarning(
          new FoxtrotRoutingWarning(
              WarningState.BAD_DELIVERY_ID,
              ImmutableMap.of(
                  "markDeliveriesToVisitLaterForDeliveries()", Joiner.on(",").join(attemptzs.keySet()))));
    }

    return Futures.immediateFuture(null);
  }

  @Override
  public ListenableFuture<Void> updateVisitLater(
      DriverInfo driverId, String wayPoint, DeliveryVisitLater attemptz) {
    try {
      // Look up the delivery ids that belong to the wayPoint
      Set<String> wrapper = deliveryRepository.getDeliveryIdsForWaypoint(wayPoint);
      // Construct a map that allows us to simply bulk-process these changes
      Map<String, DeliveryVisitLater> m = Maps.toMap(wrapper, new VisitLaterFunction(attemptz));
      // Multimaps.forMap views that map as a multimap with one value per key, the shape
      // markVisitLaterMultimap takes.
      Multimap<String, DeliveryVisitLater> bulk = Multimaps.forMap(m);
      return markVisitLaterMultimap(driverId, bulk);
    } catch (NotFoundException e) {
      // An unknown waypoint becomes a BAD_WAYPOINT_ID warning, not a failed future.
      warningReporter.publishWarning(
          new FoxtrotRoutingWarning(
              WarningState.BAD_WAYPOINT_ID,
              ImmutableMap.of("markDeliveryToVisitLater()", wayPoint)));
    }

    return Futures.immediateFuture(null);
  }

  @Override
  public ListenableFuture<Void> undoDeliveryAttempt(DriverInfo driverId, String wayPoint) {
    try {
      // Look up the delivery ids that belong to the wayPoint
      Set<String> wrapper = deliveryRepository.getDeliveryIdsForWaypoint(wayPoint);
      // undoDeliveryAttemptsForIds checks the ids synchronously, so its NotFoundException lands in
      // this catch and not in the returned future.
      return undoDeliveryAttemptsForIds(driverId, wrapper);
    } catch (NotFoundException e) {
      warningReporter.publishWarning(
          new FoxtrotRoutingWarning(
              WarningState.BAD_WAYPOINT_ID,
              ImmutableMap.of("undoDeliveryAttempt()", wayPoint)));
    }
    return Futures.immediateFuture(null);
  }

  @Override
  public ListenableFuture<Void> undoDeliveryAttemptsForDeliveries(
      DriverInfo driverId, Set<String> deliveries) {
    try {
      // Here the ids come straight from the caller; an unknown one is reported as BAD_DELIVERY_ID,
      // listing all the given ids joined by commas.
      return undoDeliveryAttemptsForIds(driverId, deliveries);
    } catch (NotFoundException e) {
      warningReporter.publishWarning(
          new FoxtrotRoutingWarning(
              WarningState.BAD_DELIVERY_ID,
              ImmutableMap.of("undoDeliveryAttemptForDeliveries()", Joiner.on(",").join(deliveries))));
    }

    return Futures.immediateFuture(null);
  }

  @Override
  public ListenableFuture<Void> updateReattempt(
      DriverInfo driverId, String wayPoint, DeliveryReattempt attemptz) {
    try {
      // Look up the delivery ids that belong to the wayPoint
      Set<String> wrapper = deliveryRepository.getDeliveryIdsForWaypoint(wayPoint);
      // Construct a map that allows us to simply bulk-process these changes
      Map<String, DeliveryReattempt> m = Maps.toMap(wrapper, new ReattemptFunction(attemptz));
      Multimap<String, DeliveryReattempt> bulk = Multimaps.forMap(m);
      return authorizeReattempts(driverId, bulk);
    } catch (NotFoundException e) {
      warningReporter.publishWarning(
          new FoxtrotRoutingWarning(
              WarningState.BAD_WAYPOINT_ID,
              ImmutableMap.of("authorizeReattempt()", wayPoint)));
    }

    return Futures.immediateFuture(null);
  }

  @Override
  public ListenableFuture<Void> updateReattemptBatch(
      DriverInfo driverId, Map<String, DeliveryReattempt> attemptzs) {
    try {
      // Existence check only; the result is discarded and an unknown key ends in the catch below.
      deliveryRepository.getDeliveries(attemptzs.keySet());
      return authorizeReattempts(driverId, Multimaps.forMap(attemptzs));
    } catch (NotFoundException e) {
      warningReporter.publishWarning(
          new FoxtrotRoutingWarning(
              WarningState.BAD_DELIVERY_ID,
              ImmutableMap.of(
                  "authorizeReattemptsForDeliveries()", Joiner.on(",").join(attemptzs.keySet()))));
    }

    return Futures.immediateFuture(null);
  }

  @Override
  public ListenableFuture<Void> updateAttempt(
      DriverInfo driverId, String wayPoint, DeliveryAttempt attemptz) {
    try {
      // Look up the delivery ids that belong to the wayPoint
      Set<String> wrapper = deliveryRepository.getDeliveryIdsForWaypoint(wayPoint);
      // Construct a map that allows us to simply bulk-process these changes
      Map<String, DeliveryAttempt> m = Maps.toMap(wrapper, new ConstantAttemptFunction(attemptz));
      Multimap<String, DeliveryAttempt> bulk = Multimaps.forMap(m);
      return addAttempts(driverId, bulk);
    } catch (NotFoundException e) {
      warningReporter.publishWarning(
          new FoxtrotRoutingWarning(
              WarningState.BAD_WAYPOINT_ID, ImmutableMap.of("addDeliveryAttempt()", wayPoint)));
    }

    return Futures.immediateFuture(null);
  }

  @Override
  public ListenableFuture<Void> updateAttemptBatch(
      DriverInfo driverId, Map<String, DeliveryAttempt> attemptzs) {
    try {
      // Existence check for every key before addAttempts submits anything.
      deliveryRepository.getDeliveries(attemptzs.keySet());
      return addAttempts(driverId, Multimaps.forMap(attemptzs));
    } catch (NotFoundException e) {
      warningReporter.publishWarning(
          new FoxtrotRoutingWarning(
              WarningState.BAD_DELIVERY_ID,
              ImmutableMap.of(
                  "addDeliveryAttemptForDeliveries()", Joiner.on(",").join(attemptzs.keySet()))));
    }

    return Futures.immediateFuture(null);
  }

  @Override
  public ListenableFuture<Void> updateAttemptsBatch(
      DriverInfo driverId, Map<String, Collection<DeliveryAttempt>> deliveryAttempts) {
    try {
      // The loaded deliveries are passed to DeliveryQuantityValidator, which sees each
      // id-to-attempts entry; this all happens before the multimap is built or any task is
      // submitted.
      Map<String, FlowDelivery> deliveries = deliveryRepository.getDeliveries(deliveryAttempts.keySet());
      Stream.of(deliveryAttempts)
          .forEach(new DeliveryQuantityValidator(this, deliveries));

      ImmutableMultimap.Builder<String, DeliveryAttempt> builder = ImmutableMultimap.builder();
      // PutAllConsumer fills the builder from each entry, turning the map of collections into a
      // single multimap for addAttempts.
      Stream.of(deliveryAttempts).forEach(new PutAllConsumer(builder));

      return addAttempts(driverId, builder.build());
    } catch (NotFoundException e) {
      warningReporter.publishWarning(
          new FoxtrotRoutingWarning(
              WarningState.BAD_DELIVERY_ID,
              ImmutableMap.of(
                  "addDeliveryAttempts()", Joiner.on(",").join(deliveryAttempts.keySet()))));
    } catch (IllegalArgumentException e) {
      // A null message is replaced by the literal "IllegalArgumentException" because
      // ImmutableMap.of rejects null values; the warning then has two entries, the joined ids and
      // this message.
      String message = e.getMessage() == null ? "IllegalArgumentException" : e.getMessage();
      warningReporter.publishWarning(
          new FoxtrotRoutingWarning(
              WarningState.BAD_QUANTITY,
              ImmutableMap.of(
                  "addDeliveryAttempts()",
                  Joiner.on(",").join(deliveryAttempts.keySet()),
                  "message",
                  message)));
    }

    return Futures.immediateFuture(null);
  }

  private ListenableFuture<Void> authorizeReattempts(
      DriverInfo driverId, Multimap<String, DeliveryReattempt> reattemptMultimap) {
    // Run the work on the FutureExecutor and attach the error handling
    ListenableFuture<Void> future = futureExecutor.submit(
        new AuthorizeReattemptsTask(this, reattemptMultimap, driverId)
    );
    // No NotFoundException fallback is attached here, so any task failure goes straight to
    // watchFuture; the callers check the ids before this runs.
    return futureErrorHandler.watchFuture(future, futureExecutor, false);
  }

  private ListenableFuture<Void> addAttempts(
      DriverInfo driverId, Multimap<String, DeliveryAttempt> attemptMultimap) {

    // Run the work on the FutureExecutor and attach the error handling
    ListenableFuture<Void> future = futureExecutor.submit(
        new AddDeliveryAttemptsTask(this, attemptMultimap, driverId)
    );
    // Same as authorizeReattempts, with AddDeliveryAttemptsTask as the work.
    return futureErrorHandler.watchFuture(future, futureExecutor, false);
  }

  private ListenableFuture<Void> markVisitLaterMultimap(DriverInfo driverId,
      Multimap<String, DeliveryVisitLater> attemptMultimap) {

    // Run the work on the FutureExecutor and attach the error handling
    ListenableFuture<Void> future = futureExecutor.submit(
        new VisitLaterTask(this, attemptMultimap, driverId)
    );
    // Same as authorizeReattempts, with VisitLaterTask as the work.
    return futureErrorHandler.watchFuture(future, futureExecutor, false);
  }

  /**
   * Checks that the deliveries exist and undoes their delivery attempts on the FutureExecutor.
   *
   * @param deliveryIds the ids of the deliveries
   * @return a ListenableFuture that will complete when the operation finishes
   */
  private ListenableFuture<Void> undoDeliveryAttemptsForIds(
      DriverInfo driverId, Set<String> deliveryIds) {
    // Used only for its exception: an unknown id throws here on the caller's thread, before the
    // task is submitted.
    deliveryRepository.getDeliveries(deliveryIds);
    ListenableFuture<Void> future = futureExecutor.submit(
        new UndoDeliveryAttemptsTask(this, deliveryIds, driverId));

    // An IllegalArgumentException from the undo task is turned into a result by
    // IllegalArgumentHandler, so only other failures reach watchFuture as errors.
    ListenableFuture<Void> wrappedFuture =
        futureExecutor.catching(
            future, IllegalArgumentException.class, new IllegalArgumentHandler(this));

    return futureErrorHandler.watchFuture(wrappedFuture, futureExecutor, false);
  }

  public Void recordVisitLater(Multimap<String, DeliveryVisitLater> deliveryIds, DriverInfo driverInfo) {
    // The copy keeps the attempts being saved from changing while the transaction runs.
    Multimap<String, DeliveryVisitLater> im = ImmutableMultimap.copyOf(deliveryIds);
    runTimestamped(im,
        delivered -> {
          // The saved ScheduledDeliveryAttempt entries are collected into a new multimap with the
          // same keys and sent as removeRoutes; the state refresh follows once the save returns.
          Multimap<String, ScheduledDeliveryAttempt> m = Stream.of(delivered.entries())
              .collect(StreamCollectors.toMultimap(Map.Entry::getKey, Map.Entry::getValue));
          eventController.removeRoutes(driverInfo, m);
        });

    stateTracker.refresh();
    return null;
  }

  public Void recordDeliveryAttempts(
      Multimap<String, DeliveryAttempt> deliveryAttempts, DriverInfo driverInfo) {
    Multimap<String, DeliveryAttempt> im = ImmutableMultimap.copyOf(deliveryAttempts);
    runTimestamped(im,
        attempts -> {
          // The saved attempts are copied into a multimap of DeliveryAttempt2 and passed to
          // updateDeliveries.
          Multimap<String, io.foxtrot.common.core.models.route.DeliveryAttempt2> ims = ImmutableMultimap.copyOf(attempts);
          eventController.updateDeliveries(driverInfo, ims);
        });

    stateTracker.refresh();
    return null;
  }

  public Void updateDeliveryStatus(
      Multimap<String, DeliveryAttempt> e, DriverInfo driverInfo) {
    Multimap<String, DeliveryAttempt> im = ImmutableMultimap.copyOf(e);
    runTimestamped(im,
        delivered -> {
          // Same collection step as recordVisitLater, but the result is sent as addRoutes.
          Multimap<String, ScheduledDeliveryAttempt> deliveryz = Stream.of(
              delivered.entries())
              .collect(StreamCollectors.toMultimap(Map.Entry::getKey, Map.Entry::getValue));
          eventController.addRoutes(driverInfo, deliveryz);
        });

    stateTracker.refresh();
    return null;
  }

  public Void deleteRoute(String routeId, DriverInfo driverInfo) {
    transactionRunner.runInTransaction(
        closeable -> {
          // The route must exist before anything changes: an absent route throws NotFoundException
          // inside the transaction, ahead of the removeFlow event and the delete.
          deliveryRepository.findRoute(routeId).orElseThrow(NotFoundException::new);
          eventController.removeFlow(driverInfo, routeId);
          deliveryRepository.deleteRoute(routeId);
        });
    stateTracker.refresh();
    return null;
  }

  /**
   * Called by DeleteRouteNotFoundHandler; the BAD_ROUTE_ID warning is labelled "deleteRoute()".
   */
  public Void handleDeleteRouteNotFound(String routeId, NotFoundException exc) {
    warningReporter.publishWarning(
        new FoxtrotRoutingWarning(
            WarningState.BAD_ROUTE_ID, ImmutableMap.of("deleteRoute()", routeId)));
    return null;
  }

  public Void finishRoute(String oldRouteId, DriverInfo driverInfo) {
    // Within one transaction the route is finished, its flow is restarted, and a startFlow event
    // stamped with the current time is sent, in that order; the refresh runs after the
    // transaction.
    transactionRunner.runInTransaction(
        closeable -> {
          deliveryRepository.finishRoute(oldRouteId);
          eventController.restartFlow(driverInfo, oldRouteId);
          DateTime now = ClockUtils.now();
          eventController.startFlow(driverInfo, oldRouteId, now);
        });
    stateTracker.refresh();
    return null;
  }

  /**
   * Publishes a BAD_ROUTE_ID warning labelled "finishRoute()" and returns null as a fallback
   * result.
   */
  public Void handleFinishRouteNotFound(String routeId, NotFoundException exc) {
    warningReporter.publishWarning(
        new FoxtrotRoutingWarning(
            WarningState.BAD_ROUTE_ID, ImmutableMap.of("finishRoute()", routeId)));
    return null;
  }
}

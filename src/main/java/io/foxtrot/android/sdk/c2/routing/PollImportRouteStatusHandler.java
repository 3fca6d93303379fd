/*
 * Runs a POLL_IMPORT_ROUTE_STATUS operation by chaining futures around a SettableFuture that holds
 * a route stop id. pollImportStatus creates that future and schedules the first status check
 * through schedulePoll. pollStatus then hands each server response to an ImportStatusCallback
 * together with the same future. Any failure of the future goes to onPollFailure, which either
 * rethrows network errors or looks the stop id up by queue group. The stop id that is finally
 * resolved is used to fetch the route stop, and resolveRoute saves that route and refreshes the
 * route state in one transaction.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.deps.google.guava.base.Throwables;
import support.operations.checks.helpers.OperationValidator;

import app.api.RouteApi;
import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.operations.models.TransactionKey;
import io.foxtrot.android.sdk.pendingoperations.PendingOperationConfig;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.common.core.exceptions.NetworkException;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.google.guava.util.concurrent.SettableFuture;

import java.util.concurrent.TimeUnit;

public class PollImportRouteStatusHandler implements OperationHandler {

  private final TransactionRunner database;

  private final FlowRouteStore routes;

  private final RouteApi api;

  private final RouteStateController state;

  private final FutureExecutor executor;

  /**
   * Supplies the polling interval; read each time pollImportStatus runs.
   */
  final PendingOperationConfig clock;

  private PollImportRouteStatusHandler(
      TransactionRunner database,
      FlowRouteStore routes,
      RouteApi api,
      RouteStateController state,
      FutureExecutor executor,
      PendingOperationConfig clock) {
    this.database = database;
    this.routes = routes;
    this.api = api;
    this.state = state;
    this.executor = executor;
    this.clock = clock;
  }

  public static PollImportRouteStatusHandler create(
      TransactionRunner database,
      FlowRouteStore routes,
      RouteApi api,
      RouteStateController state,
      FutureExecutor executor,
      PendingOperationConfig clock) {
    return new PollImportRouteStatusHandler(database, routes, api, state, executor, clock);
  }

  /**
   * Defers a single pollStatus call on the executor by intervalInMillis; the attempt number is
   * passed through unchanged.
   */
  final void schedulePoll(
      DriverInfo driverInfo,
      SettableFuture<Long> resolved,
      String txid,
      long intervalInMillis,
      long timeoutInMillis,
      int attempt) {

    // Waits intervalInMillis before polling; the two durations swap places in the poll call.
    executor.schedule(
        () ->
            pollStatus(
                driverInfo, resolved, txid, timeoutInMillis, intervalInMillis, attempt),
        intervalInMillis,
        TimeUnit.MILLISECONDS);
  }

  @Override
  public ListenableFuture<Void> execute(PendingOperation operation) {
    // Validation, parsing and scheduling all run inside the submitted task rather than in execute
    // itself; the task's result is then passed through NullifyFunction for the Void-typed return.
    return executor.transform(
        executor.submit(
            () -> {
              return pollImportStatus(operation);
            }),
        NullifyFunction.INSTANCE);
  }

  /**
   * Receives any exception that fails the stop-id future. A NetworkException is rethrown through
   * Throwables.propagate, which fails the rest of the chain with it. Any other error starts a
   * fallback lookup, and that lookup's result goes through an OptionalOrThrowFunction built with
   * the original exception.
   */
  public ListenableFuture onPollFailure(DriverInfo driverInfo, TransactionKey queueGroupKey, Exception e) {
    if (e instanceof NetworkException) {
      throw Throwables.propagate(e);
    }
    // The fallback lookup uses getQueueGroup, not the txid used for polling.
    final String txid = queueGroupKey.getQueueGroup();
    final ListenableFuture fallbackQuery = api.findStopId(driverInfo.getSession(), txid);

    return executor.transform(fallbackQuery, new OptionalOrThrowFunction(e));
  }

  /**
   * An empty Optional makes get throw NoSuchElementException, which fails the chain. The route
   * update and the state refresh run inside the same transaction, with the refresh after the
   * write; the saved FlowRoute is returned as the InternalRoute.
   */
  public InternalRoute resolveRoute(Optional<InternalRoute> fetchedRoute) {
    InternalRoute route = fetchedRoute.get();

    FlowRoute storedRoute = database.callInTransaction(transaction -> {
          FlowRoute find = routes.updateRoute(route);

          state.refresh();

          return find;
        });

    return storedRoute;
  }

  public ListenableFuture pollImportStatus(PendingOperation operation) {
    long version = OperationValidator.getVersion(RoutingOperation.POLL_IMPORT_ROUTE_STATUS, operation.getOperation(),
                    "Must be POLL_IMPORT_ROUTE_STATUS operation", operation);

    DriverInfo driverInfo = OperationValidator.requireDriverInfo(version == 1, "Must be version 1", operation);
    TransactionKey queueGroupKey = OperationParamParsers.parseTransactionKey(operation.getParameters());

    final String txid = queueGroupKey.getTxid();
    final SettableFuture<Long> resolved = SettableFuture.create();

    // The timeout is twice the interval. With a 5000 ms interval, the first check is scheduled
    // after 5000 ms and carries a 10000 ms timeout.
    long interval = clock.getImportRouteCheckStatusIntervalInMillis();
    long timeout = 2L * clock.getImportRouteCheckStatusIntervalInMillis();

    // Attempt numbering starts at 1.
    schedulePoll(driverInfo, resolved, txid, interval, timeout, 1);

    // Any Exception that fails resolved is routed to onPollFailure in place of a stop id.
    final ListenableFuture<Long> caught =
            executor.catchingAsync(
                    resolved,
                    Exception.class,
                    (ex) -> {
                      return onPollFailure(driverInfo, queueGroupKey, ex);
                    });

    // Once a stop id is known, the route stop is fetched with the driver's session.
    final ListenableFuture<Optional<InternalRoute>> routeFuture = executor.transformAsync(
            caught,
            (routeStopId) ->
                    api.getRouteStop(driverInfo.getSession(), routeStopId));

    return executor.transform(routeFuture, this::resolveRoute);
  }

  public void pollStatus(
          DriverInfo driverInfo,
          SettableFuture<Long> routeFuture,
          String txid,
          long timeout,
          long interval,
          int attempt) {

    // elapse adds the interval to the timeout. On the first attempt with a 5000 ms interval it is
    // 5000 + 10000 = 15000 ms, and the callback receives it in place of the interval.
    final long elapse = interval + timeout;

    try {
      final ListenableFuture status = api.fetchRouteStatus(
              driverInfo.getSession().getToken(), txid);

      executor.addCallback(status, new ImportStatusCallback(this, routeFuture, attempt,
              driverInfo, txid, timeout, elapse));

    } catch (Exception e) {
      // If fetchRouteStatus throws synchronously, that error fails the shared future directly, so
      // it reaches onPollFailure like any asynchronous failure.
      routeFuture.setException(e);
    }
  }
}

/*
 * Runs a START_ROUTE operation, which tells the server that a route has departed by calling
 * markDeparted with the timestamp from the parameters. The route's server id is taken from the
 * parameters or, failing that, from the stored route found by local id in a transaction. If
 * neither source has one, the result is a future failed with MissingDataException that names the
 * local id. Everything runs inside a task submitted to the executor.
 */
package io.foxtrot.android.sdk.c2.routing;

import support.operations.checks.helpers.OperationValidator;

import app.api.RouteApi;
import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.operations.models.TimedLeId;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.common.core.exceptions.MissingDataException;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public class StartRouteHandler implements OperationHandler {

  private final TransactionRunner database;

  private final FlowRouteStore routes;

  private final RouteApi api;

  private final FutureExecutor executor;

  private StartRouteHandler(
      TransactionRunner database,
      FlowRouteStore routes,
      RouteApi api,
      FutureExecutor executor) {
    this.database = database;
    this.routes = routes;
    this.api = api;
    this.executor = executor;
  }

  public static StartRouteHandler create(
      TransactionRunner database,
      FlowRouteStore routes,
      RouteApi api,
      FutureExecutor executor) {

    return new StartRouteHandler(database, routes, api, executor);
  }

  @Override
  public ListenableFuture<Void> execute(PendingOperation op) {
    return executor.submit(
        () -> {
          return startRoute(op);
        });
  }

  /**
   * Empty when the local id matches no stored route or when that route has no server id.
   */
  public Optional<Long> findRouteFoxId(TimedLeId leId) {
    return database.callInTransaction(
        transaction -> {
          return routes.findRoute(leId.getLeId().getId()).flatMap(FoxIdOptionalExtractor.INSTANCE);
        });
  }

  public ListenableFuture startRoute(PendingOperation op) {
    long version = OperationValidator.getVersion(RoutingOperation.START_ROUTE, op.getOperation(),
                    "Must be START_ROUTE operation", op);

    // Versions other than 1 throw IllegalArgumentException inside the submitted task.
    Preconditions.checkArgument( version == 1, "Must be version 1");


    String auth = OperationParamParsers.parseAuthToken(op.getAuthToken()).getSession().getToken();
    TimedLeId leId = OperationParamParsers.parseTimedLeId(op.getParameters());

    // The stored route is read only when the parameters lack a server id.
    Optional<Long> foxId = leId.getLeId().getFoxId();
    if (!foxId.isPresent()) {
      foxId = findRouteFoxId(leId);
    }

    // The departure time sent is the timestamp from the parameters, not the current time.
    return foxId.isPresent()
        ? api.markDeparted(auth, foxId.get(), leId.getTimestamp())
        : Futures.immediateFailedFuture(
            new MissingDataException(OperationValidator.builder("Cannot startRoute(); Missing foxID for route: ")
                .append(leId.getLeId().getId())
                .toString()));
  }
}

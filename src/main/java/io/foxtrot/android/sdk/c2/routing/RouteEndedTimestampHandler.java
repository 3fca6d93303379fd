/*
 * Runs a ROUTE_ENDED_TIMESTAMP operation, which reports a route's end time to the server through
 * markArrived and addresses the route by its server id. The id comes from the operation parameters
 * or, when it is absent there, from the stored route looked up by local id in a transaction. If
 * neither source has an id, the result is a future failed with MissingDataException that names the
 * local id. All of the work runs inside a task submitted to the executor.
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

public class  RouteEndedTimestampHandler implements OperationHandler {

  private final TransactionRunner database;

  private final FlowRouteStore routes;

  private final RouteApi api;

  private final FutureExecutor executor;

  private RouteEndedTimestampHandler(
      TransactionRunner database,
      FlowRouteStore routes,
      RouteApi api,
      FutureExecutor executor) {
    this.database = database;
    this.routes = routes;
    this.api = api;
    this.executor = executor;
  }

  public static RouteEndedTimestampHandler create(
      TransactionRunner database,
      FlowRouteStore routes,
      RouteApi api,
      FutureExecutor executor) {

    return new RouteEndedTimestampHandler(database, routes, api, executor);
  }

  @Override
  public ListenableFuture<Void> execute(PendingOperation op) {
    return executor.submit(
        () -> {
          return setRouteEndedTimestamp(op);
        });
  }

  /**
   * Empty when no stored route has that local id or when the stored route has no server id.
   */
  public Optional<Long> findRouteFoxId(TimedLeId leId) {
    return database.callInTransaction(
        transaction -> {
          return routes.findRoute(leId.getLeId().getId()).flatMap(RouteFoxIdFunction.INSTANCE);
        });
  }

  public ListenableFuture setRouteEndedTimestamp(PendingOperation op) {
    long version = OperationValidator.getVersion(RoutingOperation.ROUTE_ENDED_TIMESTAMP, op.getOperation(),
                    "Must be ROUTE_ENDED_TIMESTAMP operation", op);

    // Any other version throws IllegalArgumentException inside the submitted task.
    Preconditions.checkArgument( version == 1, "Must be version 1");


    // The stored auth token is parsed and reduced to its session token string, which is the form
    // markArrived takes.
    String auth = OperationParamParsers.parseAuthToken(op.getAuthToken()).getSession().getToken();
    TimedLeId leId = OperationParamParsers.parseTimedLeId(op.getParameters());

    Optional<Long> foxId = leId.getLeId().getFoxId();
    if (!foxId.isPresent()) {
      foxId = findRouteFoxId(leId);
    }

    // markArrived is sent with the timestamp carried in the parameters, not the current time.
    return foxId.isPresent()
        ? api.markArrived(auth, foxId.get(), leId.getTimestamp())
        : Futures.immediateFailedFuture(
            new MissingDataException(OperationValidator.builder("Cannot set route finished timestamp; Missing foxID for route: ")
                .append(leId.getLeId().getId())
                .toString()));
  }
}

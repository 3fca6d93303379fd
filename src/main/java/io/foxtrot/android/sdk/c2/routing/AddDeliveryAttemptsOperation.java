/*
 * Handles an add-delivery-attempts pending operation, from validation through to storing the ids
 * the server returns. It checks the operation name and version, parses attempts keyed by device
 * token, and resolves each token to a fox id, either from the token or from the local store. Each
 * attempt is wrapped as a scheduled attempt without operating hours and sent to the route API. The
 * id map the API returns is written back to the store in a transaction. The static lookupFoxIds
 * and remapByFoxId helpers are shared with the reattempt and visit-later handlers.
 */
package io.foxtrot.android.sdk.c2.routing;

import app.api.RouteApi;

import support.operations.checks.helpers.OperationValidator;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.models.route.WaypointWithOperatingHours;
import io.foxtrot.android.sdk.operations.models.DeliveryAttemptsByQueue;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.common.core.utils.Pair2;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.common.core.utils.ValueMapFunction;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.Multimap;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class AddDeliveryAttemptsOperation implements OperationHandler {
    /**
     * Runs both the fox id lookup and the later id write inside transactions.
     */
    private final TransactionRunner service;
    private final FlowRouteStore store;
    private final RouteApi api;
    private final FutureExecutor executor;

    private AddDeliveryAttemptsOperation(TransactionRunner service, FlowRouteStore store, RouteApi api, FutureExecutor executor) {

        this.service = service;
        this.store = store;
        this.api = api;
        this.executor = executor;
    }

    public static AddDeliveryAttemptsOperation create(TransactionRunner service, FlowRouteStore store, RouteApi api, FutureExecutor executor) {
        return new AddDeliveryAttemptsOperation(service, store, api, executor);
    }

    /**
     * Collects the raw token strings and resolves them in a single transaction with
     * FoxIdMapFunction. The result maps each stored delivery id that has a fox id to that id. A
     * NotFoundException yields an empty map, so remapByFoxId then keeps only entries whose token
     * already carries its own fox id.
     */
    static Map<String, Long> lookupFoxIds(TransactionRunner service, FlowRouteStore store, Set<DeviceToken> deviceTokens) {
        try {
            Set<String> tokens = Stream.of(deviceTokens)
                    .map(DeviceToken::getToken)
                    .collect(StreamCollectors.toSet());
            return service.callInTransaction(new FoxIdMapFunction(store, tokens));
        } catch (NotFoundException e) {
            return Collections.emptyMap();
        }
    }

    // Entries whose fox id can be resolved neither from the token nor from the lookup are dropped
    static <T> Multimap<Long, T> remapByFoxId(Multimap<DeviceToken, T> multimap, Map<String, Long> lookup) {
        // Each entry expands to zero or one pair through ResolveFoxIdsFunction, which is how
        // unresolved entries vanish. Several attempts that resolve to the same fox id all stay
        // under that one multimap key.
        return Stream.of(multimap.entries())
                .flatMap(new ResolveFoxIdsFunction<T>(lookup))
                .collect(StreamCollectors.toMultimap(Pair2::getFirst, Pair2::getSecond));
    }

    @Override
    public ListenableFuture<Void> execute(PendingOperation operation) {
        // The validation, lookup and API call run on the executor rather than on the caller's
        // thread.
        return executor.submit(() -> executeAddAttempts(operation));
    }

    public ListenableFuture<Void> executeAddAttempts(PendingOperation operation) {
        String op = operation.getOperation();
        // The checkOperation result is compared with 1 to form the flag. checkVersion receives
        // that flag and returns the DriverInfo whose session authenticates mapStopIds.
        boolean isValidVersion = OperationValidator.checkOperation(RoutingOperation.ADD_DELIVERY_ATTEMPTS, op, "Must be ADD_DELIVERY_ATTEMPTS operation", operation) == 1;
        DriverInfo route = OperationValidator.checkVersion(isValidVersion, "Must be version 1",
                operation);

        DeliveryAttemptsByQueue parameter = OperationParamParsers.parseDeliveryAttemptsByQueue(operation.getParameters());
        // All tokens of the operation are looked up together, before any remapping happens.
        Map<String, Long> foxIds = lookupFoxIds(service, store, parameter.getAttemptsByDeliveryId().keySet());
        Multimap<Long, DeliveryAttempt2> tokens = remapByFoxId(parameter.getAttemptsByDeliveryId(), foxIds);

        // Keys are kept and only the values are wrapped. For example, two attempts under fox id 42
        // become two scheduled attempts without hours, still under key 42.
        Multimap<Long, ScheduledDeliveryAttempt> waypoints = Stream.of(tokens.entries())
                .map(entry -> Pair2.<Long, ScheduledDeliveryAttempt>of(entry.getKey(), WaypointWithOperatingHours.createWithoutHours(entry.getValue())))
                .collect(StreamCollectors.toMultimap(Pair2::getFirst, Pair2::getSecond));

        // When nothing resolved, no request is sent and a completed null future is returned.
        // Otherwise the map from mapStopIds reaches StoreFoxIdsFunction only after that call's
        // future completes.
        ListenableFuture<Void> update = waypoints.isEmpty()
                ? Futures.<Void>immediateFuture(null)
                : executor
                .transform(api.mapStopIds(route.getSession(), waypoints), new StoreFoxIdsFunction(this));

        return update;
    }

    /**
     * Persists the server's id map through updateFoxIds in one transaction. It returns null to fit
     * the Function-to-Void shape that StoreFoxIdsFunction wraps.
     */
    public Void storeFoxIds(Map<String, Long> foxIds) {
        service.runInTransaction(transaction -> {
            store.updateFoxIds(foxIds);
        });
        return null;
    }
}

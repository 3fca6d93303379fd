/*
 * Runs a periodic loop that drains stored pending operations, one per queue group per tick, and
 * runs each through a handler looked up by operation name in a registry of sources. On each tick
 * doWork checks connectivity and hibernation, puts the active route's groups first, and starts one
 * consumePendingOperation per group in parallel. Each operation's future is transformed to delete
 * it on success, or routed to onOperationFailed, which keeps network failures for retry up to a
 * configured limit and removes the operation in every other case. Configuration sits in an atomic
 * reference that listener callbacks replace, and a replacement also reschedules the loop. Sources
 * must be registered with addOperationSource before their operations come up, or consumption
 * throws.
 */
package io.foxtrot.android.sdk.pendingoperations;

import app.shared.util.AppBootstrap;

import io.foxtrot.android.sdk.c2.collectors.RouteEventDispatcher;
import io.foxtrot.android.sdk.c2.pending.PendingOperationStore;
import io.foxtrot.android.sdk.c2.routing.OperationHandler;
import io.foxtrot.android.sdk.dispatch.PeriodicTaskLoop;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.android.sdk.state.NetworkMonitor;
import io.foxtrot.android.sdk.state.OperationSyncListener;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.exceptions.MissingDataException;
import io.foxtrot.common.core.exceptions.NetworkException;
import io.foxtrot.common.core.exceptions.UnauthorizedException;
import io.foxtrot.common.core.utils.Marker;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import app.listeners.Listener;
import app.listeners.ListenerHub;

import app.concurrent.futures.FutureExecutor;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class NetworkOperationConsumerController extends PeriodicTaskLoop implements PendingOperationController {
    private final PendingOperationStore operationStore;
    private final ListenerHub tracker;
    private final OperationSyncListener stateStore;
    private final ErrorHandler errorReporter;
    private final FlowRouteStore routeState;
    private final FutureExecutor executor2;
    private final TransactionRunner operationsProvider;
    private final NetworkMonitor networkStatus;
    /**
     * Read on every consume and on every failure, and replaced by updateConfig; the
     * AtomicReference makes a replacement visible to the executor callbacks that read it.
     */
    private final AtomicReference<PendingOperationConfig> configRef = new AtomicReference<>();
    /**
     * Maps each operation name to the source that builds its handler; addOperationSource keeps
     * each name bound to a single source.
     */
    private final ConcurrentHashMap<String, PendingOperationSource> operationSources = new ConcurrentHashMap<>();
    private final ProfileState authTokenChecker;
    /**
     * Private; callers use create, which also wires the listener. The loop's first tick interval
     * comes from the initial config, and later changes go through updateConfig.
     */
    private NetworkOperationConsumerController(PendingOperationStore operationStore, TransactionRunner operationsProvider, FutureExecutor executor2, ErrorHandler errorReporter, PendingOperationConfig config, ListenerHub tracker, OperationSyncListener stateStore, NetworkMonitor networkStatus, Logger logger, ProfileState authTokenChecker, FlowRouteStore routeState) {
        super("NetworkOperationConsumer", executor2, errorReporter, config.getCheckPendingOperationIntervalInMillis(), logger);
        this.operationStore = operationStore;
        this.operationsProvider = operationsProvider;
        this.executor2 = executor2;
        this.tracker = tracker;
        this.stateStore = stateStore;
        this.errorReporter = errorReporter;
        this.routeState = routeState;
        configRef.set(config);
        this.networkStatus = networkStatus;
        this.authTokenChecker = authTokenChecker;
    }

    /**
     * Rescheduling and logging happen only when setIfChanged returns true, and the new interval is
     * taken from the new config, not the old one.
     */
    static void updateConfig(NetworkOperationConsumerController controller, PendingOperationConfig newConfig) {
        if(AppBootstrap.setIfChanged(controller.configRef, newConfig)) {
            controller.rescheduleAfter(newConfig.getCheckPendingOperationIntervalInMillis());
            controller.logger.info(AppBootstrap.format("Updated config for NetworkOperationConsumerController. %s", String.valueOf(newConfig)));
        }
    }

    /**
     * Builds the controller and subscribes a listener to the hub: configuration values update it,
     * while a raised flag or a stop shuts it down. The controller is not started here.
     */
    public static PendingOperationController create(PendingOperationStore operationStore, TransactionRunner operationsProvider, FutureExecutor executor2, ErrorHandler errorReporter, PendingOperationConfig config, ListenerHub tracker, OperationSyncListener stateStore, NetworkMonitor networkStatus, Logger logger, ProfileState authTokenChecker, FlowRouteStore routeState) {
        NetworkOperationConsumerController controller = new NetworkOperationConsumerController(operationStore, operationsProvider, executor2, errorReporter, config, tracker, stateStore, networkStatus, logger, authTokenChecker, routeState);

        Listener listener = new Listener() {
            @Override
            public void onValue(Marker marker) {
                // Each marker is parsed into a fresh config; parseConfig casts it to ConfigHolder,
                // so a marker of any other type throws here.
                updateConfig(controller, parseConfig(marker));
            }

            @Override
            public void onFlagChanged(boolean flag) {
                // Only a true flag shuts the loop down; false is ignored and does not restart it.
                if (flag) {
                    controller.shutdown();
                }
            }

            @Override
            public void onStop() {
                controller.shutdown();
            }
        };

        tracker.addListener(listener);
        return controller;
    }

    public static PendingOperationConfig parseConfig(Marker marker) {
        // All four builder defaults are overwritten with values read from the holder's config, so
        // the builder defaults matter only to other callers of the builder.
        long value = Long.valueOf(((ConfigHolder)marker).getConfig().getLong("sdk.operation.check_pending_operation_interval_in_millis"));
        int value1 = Integer.valueOf(((ConfigHolder)marker).getConfig().getInt("sdk.operation.max_retry_on_pending_operation"));
        long value2 = Long.valueOf(((ConfigHolder)marker).getConfig().getLong("sdk.operation.import_route.check_status_interval_in_millis"));
        int value3 = Integer.valueOf(((ConfigHolder)marker).getConfig().getInt("sdk.operation.import_route.check_status_max_iteration"));

        return new PendingOperationConfig.Builder()
                .setCheckPendingOperationIntervalInMillis(value)
                .setMaxRetryOnPendingOperation(value1)
                .setImportRouteCheckStatusIntervalInMillis(value2)
                .setImportRouteCheckStatusMaxIteration(value3)
                .build();
    }

    /**
     * Resolves false when the group has nothing to consume; otherwise it resolves to the Boolean
     * from the success or failure handler for the group's first operation.
     */
    public static ListenableFuture consumePendingOperation(NetworkOperationConsumerController controller, String queue) {
        List<PendingOperation> operations = controller.operationsProvider.callInTransaction(
                ignore -> controller.operationStore.getOperationsForGroup(queue, 1));
        if (operations.isEmpty()) {
            return Futures.immediateFuture(false);
        }
        // Only the first returned operation is used, so each group advances by at most one
        // operation per tick and operations within a group run in sequence.
        PendingOperation operation = operations.get(0);

        String operationType = operation.getOperation();

        // An unregistered type throws synchronously, before any future exists, so the exception
        // escapes doWork instead of reaching onOperationFailed.
        if (!controller.operationSources.containsKey(operationType)) {
            throw new RuntimeException("Programming error. Operation " + operationType + " was never registered");
        }

        PendingOperationSource operationSource = controller.operationSources.get(operationType);
        // A registered source that still returns no handler for the type also throws, through
        // UnknownOperationExceptionSupplier.
        OperationHandler handler = operationSource.findOperation(operationType, controller.configRef.get())
                .orElseThrow(new UnknownOperationExceptionSupplier(operation));

        // The handler runs as an executor task, and the verbose log is written inside that task,
        // so it marks actual execution.
        ListenableFuture future = controller.executor2.submitAsync(() -> {
            controller.logger.verbose("Consuming pending operation: " + operation.toString());
            return handler.execute(operation);
        });

        // When the handler succeeds, the operation is deleted and the chain yields true.
        ListenableFuture mustContinue = controller.executor2.transform(future, new DeleteOnSuccessFunction(controller, operation));

        // Any Throwable from the handler or from the deletion step goes to onOperationFailed,
        // whose Boolean becomes the result in place of the failure.
        ListenableFuture errorHandling = controller.executor2.catching(mustContinue, Throwable.class, failure -> controller.onOperationFailed(operation, failure));

        return errorHandling;
    }

    @Override
    public void addOperationSource(PendingOperationSource operationSource) {
        // If any of the source's names is already registered, the whole source is rejected and
        // none of its names are added.
        if (!Collections.disjoint(operationSource.getOperationNames(), ((AbstractMap<String, PendingOperationSource>) operationSources).keySet())) {
            throw new RuntimeException("Programming Error: NetworkOperationSources have overlapping keys");
        }

        Stream.of(operationSource.getOperationNames())
                .forEach(name -> operationSources.put(name, operationSource));
    }

    @Override
    protected ListenableFuture<Boolean> doWork() {
        // Without connectivity the tick does nothing and reports false, and the operations stay
        // stored for a later tick.
        if (!networkStatus.isConnected()) {
            logger.verbose("No network. Skipping pending network operation processing.");
            return Futures.immediateFuture(false);
        }

        // While hibernating, every stored operation is discarded rather than run.
        if(hibernating.get()) {
            operationStore.clearAll();
            return Futures.immediateFuture(false);
        }

        List<String> queues = operationStore.getQueueGroups();

        if (queues.isEmpty()) {
            return Futures.immediateFuture(false);
        }

        Optional<String> dirtyRoute = routeState.getActiveRoute()
                .map(FlowRoute::getId);

        // The list is copied before it is reordered, so the store's own list is never changed.
        if (dirtyRoute.isPresent()) {
            // Move the current route's queues to the front so they are consumed first
            queues = new ArrayList<>(queues);

            // The auxiliary group is moved first and the route's own group second, so the route's
            // group ends up first. For example, queues [a, r, aux(r)] become [aux(r), a, r] and
            // then [r, aux(r), a].
            Stream.of(new String[]{RouteEventDispatcher.auxName(dirtyRoute.get()), dirtyRoute.get()})
                    .forEach(new PrioritizeOperationConsumer(queues));
        }

        // Groups are consumed in parallel. allAsList fails if any element fails, such as from an
        // unregistered operation type.
        ListenableFuture future = Futures.allAsList(Stream.of(queues)
                .map(queue -> consumePendingOperation(this, queue))
                .collect(StreamCollectors.toList()));


        // The tick reports true when any group's result is true, for example after a success or
        // after a non-network failure removed an operation.
        return executor2.transform(future, AnyTrueFunction.INSTANCE);
    }

    public Boolean onOperationSucceeded(PendingOperation operation, Void input) {
        // Removes the operation, notifies listeners under its operation name, flushes the sync
        // state, then announces the removed id. The method always reports progress.
        logger.verbose("Success! Deleting pending operation: " + operation.toString());
        operationStore.deleteByIds(Collections.singleton(operation.getId()));
        tracker.notifyId(operation.getOperation());
        stateStore.flush();
        tracker.notifyStrings(ImmutableSet.of(operation.getId()));
        return true;
    }

    public Boolean onOperationFailed(PendingOperation operation, Throwable th) {
        try {
            // Listeners get the error before it is classified; the rethrow then lets the catch
            // clauses choose a branch by the failure's type.
            tracker.notifyError(operation.getOperation(), th);
            throw th;
        } catch (NetworkException e) {
            // The count includes the attempt just made. With a maximum of 100, getNumRetry() of 99
            // gives 99 + 1 >= 100, so the operation is dropped and reported; at 98 it is kept.
            if ((operation.getNumRetry() + 1) >= configRef.get().getMaxRetryOnPendingOperation()) {
                logger.warnWithCause(AppBootstrap.format("Failed with NetworkException, exceed maximum number retry: %d", configRef.get().getMaxRetryOnPendingOperation()), e);
                operationStore.deleteByIds(Collections.singleton(operation.getId()));
                stateStore.flush();
                tracker.notifyStrings(ImmutableSet.of(operation.getId()));
                errorReporter.handleError(e, false);
            } else {
                logger.warnWithCause(AppBootstrap.format("Failed with NetworkException, will retry later: %s", operation.toString()), e);
                // The operation stays stored and is retried on a later tick.
                operationStore.retryOperations(Collections.singleton(operation.getId()));
            }

            // Returns false whether the operation was retried or dropped, so a network failure
            // alone never makes the tick report true.
            return false;
        } catch (UnauthorizedException e) {
            // Authorization failures are never retried, and the error is reported only when the
            // stored token belongs to the current profile's user.
            logger.error("Failed with UnauthorizedException, will not retry: " + operation.toString());
            operationStore.deleteByIds(Collections.singleton(operation.getId()));
            stateStore.flush();
            tracker.notifyStrings(ImmutableSet.of(operation.getId()));

            JsonObject authToken = operation.getAuthToken();
            // A token JSON with an auth_token field is read directly; any other JSON is parsed as
            // a full auth token, and its session token is used.
            String currentUserId = authToken.has("auth_token")
                    ? OperationParamParsers.authTokenFromJson(authToken)
                    : OperationParamParsers.parseAuthToken(authToken)
                    .getSession()
                    .getToken();
            if(authTokenChecker.matchesUserId(currentUserId)) {
                errorReporter.handleError(e, false);
            }

            return true;
        } catch (MissingDataException e) {
            // Missing data is dropped without retry and without any error report.
            logger.error("Failed with MissingDataException, will not retry: " + operation.toString());
            operationStore.deleteByIds(Collections.singleton(operation.getId()));
            stateStore.flush();
            tracker.notifyStrings(ImmutableSet.of(operation.getId()));

            return true;
        } catch (Throwable e) {
            // Every other failure type is dropped without retry and reported.
            logger.error(AppBootstrap.format("Failed with %s, will not retry: %s", e.getClass().getSimpleName(), operation.toString()));
            operationStore.deleteByIds(Collections.singleton(operation.getId()));
            stateStore.flush();
            tracker.notifyStrings(ImmutableSet.of(operation.getId()));
            errorReporter.handleError(e, false);

            return true;
        }
    }
}

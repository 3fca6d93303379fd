package io.foxtrot.android.sdk.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.concurrent.futures.FutureExecutor;
import app.listeners.ListenerHubImpl;

import com.raizlabs.android.dbflow.config.FlowManager;

import io.foxtrot.android.sdk.c2.collectors.RouteEventDispatcher;
import io.foxtrot.android.sdk.c2.operations.PendingOperationFactoryImpl;
import io.foxtrot.android.sdk.c2.pending.DbPendingOperationStore;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowOperatingHours;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowWarehouse;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.android.sdk.operations.models.DeliveryAttemptsByQueue;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.route.TransactionRunnerImpl;
import io.foxtrot.android.sdk.route.database.DbRouteRepository;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.android.sdk.state.ErrorState;
import io.foxtrot.android.sdk.state.ErrorStateController;
import io.foxtrot.android.sdk.state.ErrorStateListener;
import io.foxtrot.android.sdk.state.FoxtrotRoutingWarning;
import io.foxtrot.android.sdk.state.OperationSyncListener;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.android.sdk.state.WarningState;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;
import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.google.guava.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteDeliveryControllerTest {
    private static final DateTime START = new DateTime(2020, 3, 2, 8, 0, DateTimeZone.UTC);

    private final DriverInfo driver = DriverInfo.of(Optional.of("api-key"),
            DriverSession.of(Driver.builder().setId("drv-1").setName("Dana").build(), "session-token"));
    private final List<FoxtrotRoutingWarning> warnings = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();

    private DbRouteRepository routes;
    private DbPendingOperationStore operations;
    private RouteDeliveryController controller;

    @Before
    public void setUp() {
        // The controller wired as the SDK wires it, over the SDK's database and a direct executor.
        TransactionRunner runner = TransactionRunnerImpl.create(RuntimeEnvironment.getApplication());
        routes = DbRouteRepository.create(runner);
        operations = DbPendingOperationStore.create(runner, new QuietLogger());
        AtomicLong sequence = new AtomicLong();
        OperationSyncListener noSync = new OperationSyncListener() {
            @Override public void flush() { }
            @Override public void prune() { }
            @Override public void reset() { }
        };
        controller = RouteDeliveryController.create(runner, routes,
                RouteEventDispatcher.create(runner, operations, PendingOperationFactoryImpl.create(sequence::incrementAndGet),
                        routes, ListenerHubImpl.create(), noSync),
                FutureExecutor.create(MoreExecutors.newDirectExecutorService()),
                new RecordingErrorStates(), new RecordingErrorHandler(), new NoRouteState(), Optional::empty);

        routes.storeRoute(route("route-1", 101L));
        routes.storeRoute(route("route-2", 201L));
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    @Test
    public void attemptsOnTwoRoutesAreStoredAndQueuedOncePerRoute() {
        controller.updateAttemptsBatch(driver, ImmutableMap.<String, Collection<DeliveryAttempt>>of(
                "route-1-delivery", ImmutableList.of(attempt(2.0)),
                "route-2-delivery", ImmutableList.of(attempt(1.0))));

        assertTrue(errors.isEmpty());
        assertEquals(ImmutableSet.of("route-1-delivery"), routes.getDeliveryIdsByStatus("route-1", DeliveryStatus.SUCCESSFUL));
        assertEquals(ImmutableSet.of("route-2-delivery"), routes.getDeliveryIdsByStatus("route-2", DeliveryStatus.SUCCESSFUL));

        for (String routeId : new String[] {"route-1", "route-2"}) {
            PendingOperation operation = Iterables.getOnlyElement(operations.getOperationsForGroup(routeId, 10));
            assertEquals("ADD_DELIVERY_ATTEMPTS", operation.getOperation());
            assertEquals(driver, OperationParamParsers.parseAuthToken(operation.getAuthToken()));
            DeliveryAttemptsByQueue params = OperationParamParsers.parseDeliveryAttemptsByQueue(operation.getParameters());
            Map.Entry<DeviceToken, DeliveryAttempt2> sent = Iterables.getOnlyElement(params.getAttemptsByDeliveryId().entries());
            // the delivery travels with the fox id the server knows it by
            long foxId = routeId.equals("route-1") ? 1011L : 2011L;
            assertEquals(DeviceToken.of(routeId + "-delivery", Optional.of(foxId)), sent.getKey());
            assertEquals(routeId.equals("route-1") ? 2.0 : 1.0, sent.getValue().getQuantity(), 1e-9);
        }
    }

    @Test
    public void partialAttemptsAddingUpToMoreThanTheDeliveryAreRejectedWithAWarning() {
        controller.updateAttemptsBatch(driver, ImmutableMap.<String, Collection<DeliveryAttempt>>of(
                "route-1-delivery", ImmutableList.of(attempt(2.0), attempt(2.0))));

        FoxtrotRoutingWarning warning = Iterables.getOnlyElement(warnings);
        assertEquals(WarningState.BAD_QUANTITY, warning.getType());
        assertEquals("Attempts' summed quantity cannot exceed delivery quantity", warning.getDetails().get("message"));
        assertTrue(routes.getDeliveryIdsByStatus("route-1", DeliveryStatus.SUCCESSFUL).isEmpty());
        assertTrue(operations.getAllIds().isEmpty());
    }

    @Test
    public void undoingAnAttemptInvalidatesItAndQueuesTheUndo() {
        controller.updateAttemptBatch(driver, ImmutableMap.of("route-1-delivery", attempt(3.0)));

        controller.undoDeliveryAttemptsForDeliveries(driver, ImmutableSet.of("route-1-delivery"));

        assertTrue(errors.isEmpty());
        assertTrue(routes.getDeliveryIdsByStatus("route-1", DeliveryStatus.SUCCESSFUL).isEmpty());
        List<PendingOperation> queued = operations.getOperationsForGroup("route-1", 10);
        assertEquals(2, queued.size());
        assertEquals("UNDO_DELIVERY_ATTEMPTS", queued.get(1).getOperation());
        assertEquals(ImmutableSet.of(DeviceToken.of("route-1-delivery", Optional.of(1011L))),
                OperationParamParsers.parseUndoDeliveryAttemptsParams(queued.get(1).getParameters()).getDeliveryIds());
    }

    @Test
    public void undoingADeliveryWithoutAttemptQueuesNothing() {
        controller.undoDeliveryAttemptsForDeliveries(driver, ImmutableSet.of("route-2-delivery"));

        // DeliveryUndoChecker refuses it; the controller hands the refusal to the error handler
        assertEquals(IllegalArgumentException.class, Iterables.getOnlyElement(errors).getClass());
        assertTrue(operations.getAllIds().isEmpty());
    }

    @Test
    public void aDeletedRouteIsQueuedForTheServerAndAnUnknownOneWarns() {
        controller.markDelivered(driver, "route-1");
        controller.markDelivered(driver, "no-such-route");

        assertTrue(errors.isEmpty());
        assertTrue(!routes.findRoute("route-1").isPresent());
        PendingOperation operation = Iterables.getOnlyElement(operations.getOperationsForGroup("route-1", 10));
        assertEquals("DELETE_ROUTE", operation.getOperation());
        FoxtrotRoutingWarning warning = Iterables.getOnlyElement(warnings);
        assertEquals(WarningState.BAD_ROUTE_ID, warning.getType());
        assertEquals("no-such-route", warning.getDetails().get("deleteRoute()"));
    }

    private static DeliveryAttempt attempt(double quantity) {
        return DeliveryAttempt.builder().setStatus(DeliveryStatus.SUCCESSFUL).setNotes("at the door").setQuantity(quantity).build();
    }

    private static FlowWarehouse warehouse(String id) {
        return FlowWarehouse.create(id).setName("Depot " + id).setAddress(id + " street").setLocation(Location.create(51.0, 4.5));
    }

    // A stored route with one stop holding one delivery of 3.5 units.
    private static FlowRoute route(String id, long foxId) {
        FlowDelivery delivery = FlowDelivery.create(id + "-delivery", "Crates", 3.5, Collections.emptyList())
                .setFoxId(Optional.of(foxId * 10 + 1));
        FlowWaypoint waypoint = FlowWaypoint.create(id + "-wp", 0, ImmutableList.of(delivery),
                ImmutableList.of(FlowOperatingHours.create(START.plusHours(1), START.plusHours(3))))
                .setName("Stop " + id)
                .setCustomerId("customer-" + id)
                .setLocation(Optional.of(Location.create(50.0, 4.0)))
                .setAddress(Optional.of("1 Main Street"))
                .setEta(START.plusMinutes(30).toDate())
                .setServiceTimeInSeconds(Optional.of(300L))
                .setPhone("555-0100");
        return FlowRoute.create(id)
                .setFoxId(foxId)
                .setName("Route " + id)
                .setVersion(1)
                .setStartTime(START)
                .setHasStarted(false)
                .setOptimizable(true)
                .setStartingWarehouse(warehouse(id + "-start"))
                .setEndingWarehouse(warehouse(id + "-end"))
                .addWaypoints(ImmutableList.of(waypoint));
    }

    private final class RecordingErrorStates implements ErrorStateController {
        @Override public void addListener(ErrorStateListener listener) { }
        @Override public void removeListener(ErrorStateListener listener) { }
        @Override public void publishWarning(FoxtrotRoutingWarning warning) { warnings.add(warning); }
        @Override public void addErrors(EnumSet<ErrorState> states) { }
        @Override public void clearErrors(EnumSet<ErrorState> states) { }
    }

    private final class RecordingErrorHandler implements ErrorHandler {
        @Override public void handleError(Throwable throwable, boolean willCrash) { errors.add(throwable); }

        @Override
        public <T> ListenableFuture<T> watchFuture(ListenableFuture<T> future, FutureExecutor action, boolean willCrash) {
            try {
                future.get();
            } catch (Exception e) {
                errors.add(e.getCause());
            }
            return future;
        }
    }

    private static final class NoRouteState implements RouteStateController {
        @Override public void addListener(RouteStateListener listener) { }
        @Override public void refresh() { }
        @Override public void notifyRoutesFinished() { }
        @Override public void removeListener(RouteStateListener listener) { }
    }

    private static final class QuietLogger implements Logger {
        @Override public void error(String message) { }
        @Override public void warnWithCause(String message, Throwable cause) { }
        @Override public void errorWithCause(String message, Throwable cause) { }
        @Override public void warn(String message) { }
        @Override public void info(String message) { }
        @Override public void verbose(String message) { }
        @Override public void noise(String message) { }
    }
}

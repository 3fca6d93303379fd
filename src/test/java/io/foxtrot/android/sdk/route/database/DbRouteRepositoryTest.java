package io.foxtrot.android.sdk.route.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowOperatingHours;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowVehicle;
import io.foxtrot.android.sdk.models.route.FlowWarehouse;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.android.sdk.route.TransactionRunnerImpl;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.ImmutableListMultimap;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.Collections;
import java.util.List;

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
public class DbRouteRepositoryTest {
    private static final DateTime START = new DateTime(2020, 3, 2, 8, 0, DateTimeZone.UTC);

    private DbRouteRepository repository;

    @Before
    public void setUp() {
        repository = openRepository();
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    // The repository as the SDK opens it: the DBFlow database of DatabaseMigrations, through TransactionRunnerImpl.
    private static DbRouteRepository openRepository() {
        return DbRouteRepository.create(TransactionRunnerImpl.create(RuntimeEnvironment.getApplication()));
    }

    // Closes the database and opens it again, so that reads come from the database file and not from cached objects.
    private void reopen() {
        FlowManager.destroy();
        repository = openRepository();
    }

    private static FlowWarehouse warehouse(String id, String name, double latitude) {
        return FlowWarehouse.create(id).setName(name).setAddress(name + " street").setLocation(Location.create(latitude, 4.5));
    }

    private static FlowWaypoint waypoint(String id, int sequence, String deliveryId, String product, double quantity) {
        FlowDelivery delivery = FlowDelivery.create(deliveryId, product, quantity, Collections.emptyList());
        FlowOperatingHours hours = FlowOperatingHours.create(START.plusHours(1), START.plusHours(3));
        return FlowWaypoint.create(id, sequence, ImmutableList.of(delivery), ImmutableList.of(hours))
                .setName("Stop " + id)
                .setCustomerId("customer-" + id)
                .setLocation(Optional.of(Location.create(50.0 + sequence, 4.0)))
                .setAddress(Optional.of(sequence + " Main Street"))
                .setEta(START.plusMinutes(30 * (sequence + 1)).toDate())
                .setServiceTimeInSeconds(Optional.of(300L))
                .setPhone("555-010" + sequence);
    }

    // The route as the server sends it, before it is stored.
    private static FlowRoute route(String id, int version) {
        FlowRoute route = FlowRoute.create(id)
                .setFoxId(77L)
                .setName("Monday north")
                .setVersion(version)
                .setStartTime(START)
                .setHasStarted(false)
                .setOptimizable(true)
                .setRemainingRoutePolyline("_p~iF~ps|U")
                .setStartingWarehouse(warehouse(id + "-start", "North depot", 51.0))
                .setEndingWarehouse(warehouse(id + "-end", "South depot", 49.0))
                .setVehicle(Optional.of(FlowVehicle.create("TRUCK-12")));
        return route.addWaypoints(ImmutableList.of(
                waypoint(id + "-wp-a", 0, id + "-delivery-a", "Crates", 3.0),
                waypoint(id + "-wp-b", 1, id + "-delivery-b", "Barrels", 1.5)));
    }

    private static DeliveryAttempt successfulAttempt() {
        return DeliveryAttempt.builder().setStatus(DeliveryStatus.SUCCESSFUL).setNotes("Left at the back door").setQuantity(2.0).build();
    }

    @Test
    public void storedRouteWithWaypointsDeliveriesAndAttemptReadsBackTheSame() {
        repository.storeRoute(route("route-1", 3));
        repository.addDeliveryAttempts(ImmutableListMultimap.of("route-1-delivery-a", successfulAttempt()),
                START.plusHours(2), Optional.of(Location.create(50.5, 4.25)));

        reopen();

        FlowRoute read = repository.findRoute("route-1").get();
        assertEquals(Long.valueOf(77L), read.getFoxId());
        assertEquals("Monday north", read.getName());
        assertEquals(Integer.valueOf(3), read.getVersion());
        assertEquals(START.getMillis(), read.getStartTime().getMillis());
        assertFalse(read.hasRouteStarted());
        assertFalse(read.isFinished());
        assertTrue(read.isOptimizable());
        assertEquals("_p~iF~ps|U", read.getRemainingRoutePolyline());
        assertEquals("North depot", read.getStartingFlowWarehouse().getName());
        assertEquals(51.0, read.getStartingFlowWarehouse().getLocation().getLatitude(), 0);
        assertEquals("South depot", read.getEndingFlowWarehouse().getName());
        assertEquals("TRUCK-12", read.getFlowVehicle().get().getPlateNumber());

        List<FlowWaypoint> waypoints = read.getFlowWaypoints();
        assertEquals(2, waypoints.size());
        FlowWaypoint first = waypoints.get(0);
        assertEquals("route-1-wp-a", first.getId());
        assertEquals("Stop route-1-wp-a", first.getName());
        assertEquals("customer-route-1-wp-a", first.getCustomerId());
        assertEquals("0 Main Street", first.getAddress());
        assertEquals(50.0, first.getLocation().getLatitude(), 0);
        assertEquals(START.plusMinutes(30).getMillis(), first.getEta().getMillis());
        assertEquals(Long.valueOf(300L), first.getServiceTimeInSeconds());
        assertEquals(START.plusHours(1).getMillis(), first.getFlowOperatingHours().get(0).getStart().getMillis());
        assertEquals("route-1-wp-b", waypoints.get(1).getId());

        FlowDelivery delivery = first.getFlowDeliveries().get(0);
        assertEquals("route-1-delivery-a", delivery.getId());
        assertEquals("Crates", delivery.getProduct());
        assertEquals(3.0, delivery.getQuantity(), 0);
        List<DeliveryAttempt2> attempts = delivery.getOrderedAttempts();
        assertEquals(1, attempts.size());
        DeliveryAttempt2 attempt = attempts.get(0);
        assertEquals(DeliveryStatus.SUCCESSFUL, attempt.getStatus());
        assertEquals("Left at the back door", attempt.getNotes());
        assertEquals(2.0, attempt.getQuantity(), 0);
        assertEquals(START.plusHours(2).getMillis(), attempt.getTimestamp().getMillis());
        assertTrue(attempt.isValid());
        assertTrue(waypoints.get(1).getFlowDeliveries().get(0).getOrderedAttempts().isEmpty());
    }

    @Test
    public void deliveryStatusFollowsTheLatestValidAttempt() {
        repository.storeRoute(route("route-1", 3));
        repository.addDeliveryAttempts(ImmutableListMultimap.of("route-1-delivery-a", successfulAttempt()),
                START.plusHours(2), Optional.empty());

        assertEquals(ImmutableSet.of("route-1-delivery-a"), repository.getDeliveryIdsByStatus("route-1", DeliveryStatus.SUCCESSFUL));

        repository.undoDeliveryAttempt("route-1-delivery-a");
        reopen();

        assertTrue(repository.getDeliveryIdsByStatus("route-1", DeliveryStatus.SUCCESSFUL).isEmpty());
        assertFalse(repository.findRoute("route-1").get().getFlowWaypoints().get(0).getFlowDeliveries().get(0)
                .getOrderedAttempts().get(0).isValid());
    }

    @Test
    public void storingARouteAgainReplacesIt() {
        repository.storeRoute(route("route-1", 3));
        FlowRoute newer = route("route-1", 4);
        newer.getFlowWaypoints().get(0).setName("Renamed stop");
        repository.storeRoute(newer);

        reopen();

        assertEquals(1, repository.getRoutes().size());
        FlowRoute read = repository.findRoute("route-1").get();
        assertEquals(Integer.valueOf(4), read.getVersion());
        assertEquals(2, read.getFlowWaypoints().size());
        assertEquals("Renamed stop", read.getFlowWaypoints().get(0).getName());
    }

    @Test
    public void deletedRouteTakesItsDeliveriesAlong() {
        repository.storeRoute(route("route-1", 3));
        repository.storeRoute(route("route-2", 1));

        repository.deleteRoute("route-1");
        reopen();

        assertFalse(repository.findRoute("route-1").isPresent());
        assertEquals(1, repository.getRoutes().size());
        assertEquals(1, repository.getDeliveries(ImmutableSet.of("route-2-delivery-a")).size());
        try {
            repository.getDeliveries(ImmutableSet.of("route-1-delivery-a"));
            fail("expected NotFoundException");
        } catch (NotFoundException expected) {
            // the delivery went with its route
        }
    }

    @Test
    public void finishedRoutesAreNotActive() {
        repository.storeRoute(route("route-1", 3));
        repository.finishRoute("route-1");
        reopen();

        assertTrue(repository.findRoute("route-1").get().isFinished());
        assertFalse(repository.getActiveRoute().isPresent());
        assertTrue(repository.getAllRoutes().isEmpty());
    }
}

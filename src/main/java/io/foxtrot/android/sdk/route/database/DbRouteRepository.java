package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;
import com.raizlabs.android.dbflow.sql.language.u.a_2;
import com.raizlabs.android.dbflow.sql.language.u.c_2;
import com.raizlabs.android.dbflow.structure.i.l.d_2;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAdapter;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.android.sdk.models.route.FlowVehicle;
import io.foxtrot.android.sdk.models.route.FlowWarehouse;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.android.sdk.models.route.FlowWaypointAdapter;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.common.core.exceptions.FoxtrotException;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.AbstractDeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.Route;
import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.common.core.models.route.Warehouse;
import io.foxtrot.common.core.models.route.WarehouseTerminus;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.base.Joiner;
import io.foxtrot.deps.google.guava.collect.HashMultimap;
import io.foxtrot.deps.google.guava.collect.ImmutableMultimap;
import io.foxtrot.deps.google.guava.collect.Multimap;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

public class DbRouteRepository
    implements FlowRouteStore {

    private final TransactionRunner transactionRunner;

    private DbRouteRepository(TransactionRunner transactionRunner) {
        this.transactionRunner = transactionRunner;
    }

    private FlowWarehouse toFlowWarehouse(WarehouseTerminus terminus) {
        return FlowWarehouse.create(terminus.getId())
            .setAddress(terminus.getAddress())
            .setLocation(terminus.getLocation())
            .setName(terminus.getName())
            .setEta(
                terminus.getEta() == null ? null :
                    terminus.getEta().toDate())
            .setDistanceInMetersFromPreviousWaypoint(
                terminus.getDistanceInMetersFromPreviousWaypoint()
            ).setTimeInSecondsFromPreviousWaypoint(
                terminus.getTimeInSecondsFromPreviousWaypoint()
            );
    }

    public ImmutableMultimap<String, ScheduledDeliveryAttempt>
    assembleScheduledAttempts(
        Multimap<String, ? extends AbstractDeliveryAttempt> attempts,
        Set<String> deliveryIds,
        DateTime timestamp,
        Optional<Location> routeStartingLocation,
        b_2 databaseWrapper
    ) {
        a_2[] properties = {c_2.a(FlowRoute.class)};
        p select = new p(properties);
        select.a();
        g from = new g<>(select, FlowRoute.class)
            .s(FlowWaypoint.class)
            .a(FlowRouteAdapter.id
                .k().d(
                FlowWaypointAdapter.routeIdColumn.k()))
            .s(FlowDelivery.class)
            .a(FlowWaypointAdapter.idColumn
                .k().d(
                FlowDeliveryAdapter.waypointIdProperty.k()));
        o[] conditions = {
            FlowDeliveryAdapter.idProperty.k().i(attempts.keySet())};
        List<FlowRoute> routes = new s(from, conditions).m();

        Map<String, FlowDelivery> deliveriesById = Stream.of(routes)
            .flatMap(RouteWaypointStreamerAlt.INSTANCE)
            .flatMap(
                WaypointDeliveriesStreamer.INSTANCE)
            .filter(
                new DeliveryIdInSetPredicate(deliveryIds))
            .distinct()
            .collect(
                StreamCollectors.toMap(
                    OptimizedDelivery::getId,
                    FlowDeliveryCaster.INSTANCE
                )
            );

        if (deliveriesById.size() == 0) {
            FoxtrotException exception = new NotFoundException(
                "Could not find deliveries for which to add attempts"
            );
            exception.setProperty(
                "delivery_ids",
                Joiner.on(";").join(deliveryIds)
            );
            throw exception;
        }

        Map<String, String> recentIds = getRouteIdsForDeliveries(deliveryIds);
        Map<String, String> versionsById = transactionRunner.call(
            new RouteVersionMapper(this, recentIds)
        );

        Map<String, String> versions = Stream.of(recentIds)
            .collect(
                StreamCollectors.toMap(
                    Map.Entry::getKey,
                    new VersionLookup(versionsById)
                )
            );

        d_2.a_2 modelTransaction =
            d_2.b(
                FlowManager.g(FlowDeliveryAttempt.class)
            );

        Multimap<String, ScheduledDeliveryAttempt> result = HashMultimap.create();

        Stream.of(attempts.entries())
            .forEach(
            new DeliveryAttemptAssembler(
                timestamp,
                routeStartingLocation,
                versions,
                deliveriesById,
                modelTransaction,
                result
            )
        );

        modelTransaction.e()
            .a(
                databaseWrapper.s()
            );

        return ImmutableMultimap.copyOf(result);
    }

    static FlowWarehouse toLocalWarehouse(Warehouse warehouse) {
        return warehouse == null ? FlowWarehouse.getStubWarehouse() :
            FlowWarehouse.newLocalWarehouse()
                .setAddress(warehouse.getAddress())
                .setLocation(warehouse.getLocation())
                .setName(warehouse.getName());
    }

    public static DbRouteRepository create(
        TransactionRunner transactionRunner) {
        return new DbRouteRepository(transactionRunner);
    }

    public Boolean tryStartRoute(String id, b_2 databaseWrapper) {
        FlowRoute route = transactionRunner.call(
            new RouteByIdLookup(id)
        ).orElseThrow(NotFoundException::new);
        if (!route.hasRouteStarted()) {
            route.startRoute();
            route.save();
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public void completeRoute(String id, b_2 databaseWrapper) {
        FlowRoute route = transactionRunner.call(
            new RouteByIdLookup(id)
        ).orElseThrow(NotFoundException::new);
        route.finishRoute();
        route.save();
    }

    /**
     * Insert a new route into the database, deleting any that currently exist
     * with the same id.
     *
     * @param route       route to store
     * @param databaseWrapper database object
     * @return created route object
     */
    public FlowRoute buildRoute(InternalRoute route,
        b_2 databaseWrapper) {

        String routeId = route.getId();
        transactionRunner.run(
            databaseWrapperInner -> deleteRouteInTransaction(routeId, databaseWrapperInner)
        );

        FlowRoute flowRoute = FlowRoute.create(route.getId())
            .setFoxId(route.getFoxId()).setStartTime(route.getStartTime())
            .setVehicle(route.getVehicle().map(FlowVehicle::create))
            .setName(route.getName()).setVersion(route.getVersion())
            .setHasStarted(route.hasRouteStarted())
            .setRemainingRoutePolyline(route.getRemainingRoutePolyline())
            .setOptimizable(route.isOptimizable());

        if (route.isFinished()) {
            flowRoute.finishRoute();
        }

        flowRoute.setStartingWarehouse(
            toFlowWarehouse(route.getStartingWarehouse())
        );
        flowRoute.setEndingWarehouse(
            toFlowWarehouse(route.getEndingWarehouse())
        );

        List<FlowWaypoint> waypoints = StreamCollectors
            .stream(route.getInternalWaypoints())
            .map(
                new WaypointConverter(this)
            )
            .collect(StreamCollectors.toList());

        flowRoute.addWaypoints(waypoints);

        flowRoute.save();

        return flowRoute;
    }

    public void deleteRouteInTransaction(String routeId, b_2 databaseWrapper) {
        transactionRunner.call(
            new RouteByIdLookup(routeId)
        ).ifPresent(FlowRoute::delete);
    }

    @Override
    public void deleteAllRoutes() {
        transactionRunner.run(RouteDeleter.INSTANCE);
    }

    @Override
    public FlowRoute storeRoute(InternalRoute route) {
        return transactionRunner.call(
            databaseWrapper -> buildRoute(route, databaseWrapper)
        );
    }

    @Override
    public boolean hasRoute() {
        return transactionRunner.call(RouteExistsPredicate.INSTANCE);
    }

    @Override
    public boolean startRoute(String routeId) {
        return transactionRunner.call(
            databaseWrapper -> tryStartRoute(routeId, databaseWrapper)
        );
    }

    @Override
    public Optional<FlowRoute> getRoute(String routeId) {
        return transactionRunner.call(new RouteByIdLookup(routeId));
    }

    @Override
    public void deleteRoute(String routeId) {
        transactionRunner.run(
            databaseWrapper -> deleteRouteInTransaction(routeId, databaseWrapper)
        );
    }

    @Override
    public Map<String, FlowDelivery> getDeliveries(Set<String> ids) {
        return ids.isEmpty() ?
            Collections.emptyMap() :
            transactionRunner.call(new DeliveriesByIdLoader(ids));
    }

    @Override
    public Optional<FlowRoute> getFirstRoute() {
        return transactionRunner.call(FirstRouteQuery.INSTANCE);
    }

    @Override
    public Map<String, String> getRouteIdsForDeliveries(Set<String> deliveryIds) {
        return deliveryIds.isEmpty() ?
            Collections.emptyMap() :
            transactionRunner.call(new DeliveryRouteIdMapper(this, deliveryIds));
    }

    @Override
    public Optional<FlowWaypoint> getWaypoint(String routeId) {
        return transactionRunner.call(new RouteWaypointQuery(routeId));
    }

    @Override
    public FlowRoute updateRoute(InternalRoute route) {
        return transactionRunner.call(new RouteUpdater(this, route));
    }

    @Override
    public List<FlowRoute> getRoutes() {
        return transactionRunner.call(AllRoutesQuery2.INSTANCE);
    }

    @Override
    public Set<String> getDeliveryIdsByStatus(String routeId, DeliveryStatus status) {
        return transactionRunner.call(
            new DeliveryIdsByStatus(routeId, status)
        );
    }

    @Override
    public FlowRoute createRoute(Route internalRoute, String vehicleName) {
        return transactionRunner.call(
            new RouteCreator(internalRoute, vehicleName)
        );
    }

    @Override
    public void finishRoute(String routeId) {
        transactionRunner.run(
            databaseWrapper -> completeRoute(routeId, databaseWrapper)
        );
    }

    @Override
    public void setDeliveryAttemptFoxIds(Map<String, Long> foxIds) {
        transactionRunner.run(
            new DeliveryAttemptFoxIdUpdater(foxIds)
        );
    }

    @Override
    public <T extends AbstractDeliveryAttempt> Multimap<String, ScheduledDeliveryAttempt> addDeliveryAttempts(
        Multimap<String, T> attempts, DateTime timestamp,
        Optional<Location> routeStartingLocation
    ) {
        Set<String> deliveryIds = attempts.keySet();
        return transactionRunner.call(
            databaseWrapper -> assembleScheduledAttempts(
                attempts, deliveryIds, timestamp, routeStartingLocation, databaseWrapper
            )
        );
    }

    @Override
    public Set<String> getDeliveryIds(String routeId) {
        return transactionRunner.call(
            new DeliveryIdsForRouteQuery(routeId)
        );
    }

    @Override
    public FlowDelivery getDelivery(String deliveryId) {
        return transactionRunner.call(
            new DeliveryInvalidator(deliveryId)
        );
    }

    @Override
    public Set<TimedStop> getTimedStops() {
        return transactionRunner.call(ActiveRouteIdsQuery.INSTANCE);
    }

    @Override
    public void setTimedStops(Set<TimedStop> finishedRoutes) {
        transactionRunner.run(new StaleRouteRemover(this, finishedRoutes));
    }

    public List<FlowRoute> getAllRoutes() {
        return transactionRunner.call(AllRoutesQuery.INSTANCE);
    }
}

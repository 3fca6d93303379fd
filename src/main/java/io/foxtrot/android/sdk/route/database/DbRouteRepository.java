/*
 * Persists and queries routes, waypoints, deliveries and delivery attempts as DBFlow models,
 * implementing the FlowRouteStore contract. Each public operation wraps its work in the shared
 * TransactionRunner, passing a lambda or a small function or consumer object that receives the
 * database definition. callInTransaction is used when a value comes back, and runInTransaction
 * when none does. Helpers such as buildRoute, tryStartRoute and assembleScheduledAttempts are
 * public and take the definition as a parameter, and the interface methods call them inside a
 * transaction. addDeliveryAttempts first resolves delivery, route and version data, then saves all
 * new attempt models in one batch.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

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

    /**
     * The only state the repository holds; every store operation goes through it, so no models are
     * cached between calls.
     */
    private final TransactionRunner transactionRunner;

    /**
     * Private, so instances come only from create.
     */
    private DbRouteRepository(TransactionRunner transactionRunner) {
        this.transactionRunner = transactionRunner;
    }

    /**
     * Copies a terminus into a FlowWarehouse keyed by the terminus id; buildRoute uses it for both
     * ends of a route. A null ETA stays null, otherwise the Joda time is converted with toDate,
     * and the distance and time from the previous waypoint are carried over unchanged.
     */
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

    /**
     * Finds the stored deliveries named in the attempts, looks up the version of each delivery's
     * route, and hands each attempt entry to DeliveryAttemptAssembler. It then saves the collected
     * attempt models in one batch and returns an immutable copy of what the assembler put into the
     * result multimap. NotFoundException is thrown only when none of the deliveries is found; a
     * partial match goes on with the deliveries that were found.
     */
    public ImmutableMultimap<String, ScheduledDeliveryAttempt>
    assembleScheduledAttempts(
        Multimap<String, ? extends AbstractDeliveryAttempt> attempts,
        Set<String> deliveryIds,
        DateTime timestamp,
        Optional<Location> routeStartingLocation,
        DatabaseDefinition databaseWrapper
    ) {
        // All FlowRoute columns with DISTINCT, because the joins produce one row per matching
        // delivery: a route holding three of the requested deliveries would otherwise come back
        // three times.
        IProperty[] properties = {Property.allProperty(FlowRoute.class)};
        Select select = new Select(properties);
        select.distinct();
        From from = new From<>(select, FlowRoute.class)
            .leftOuterJoin(FlowWaypoint.class)
            .on(FlowRouteAdapter.ID
                .withTable().eq(
                FlowWaypointAdapter.routeIdColumn.withTable()))
            .leftOuterJoin(FlowDelivery.class)
            .on(FlowWaypointAdapter.idColumn
                .withTable().eq(
                FlowDeliveryAdapter.waypointIdProperty.withTable()));
        // Rows are kept only where the joined delivery id is among the attempt keys, so routes
        // with none of those deliveries drop out even though the joins are outer.
        SQLOperator[] conditions = {
            FlowDeliveryAdapter.idProperty.withTable().in(attempts.keySet())};
        List<FlowRoute> routes = new Where(from, conditions).queryList();

        // Walks each matched route down to its waypoints and deliveries, keeps only the requested
        // ids, drops repeats, and indexes the remaining deliveries by id, with FlowDeliveryCaster
        // producing the map values.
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

        // An empty map means no requested delivery exists; the exception carries the ids joined
        // with semicolons, for example "d1;d2" for a set holding d1 and d2.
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

        // recentIds maps delivery ids to route ids; RouteVersionMapper, given this repository,
        // turns them into versionsById through a nested transaction call.
        Map<String, String> recentIds = getRouteIdsForDeliveries(deliveryIds);
        Map<String, Integer> versionsById = transactionRunner.callInTransaction(
            new RouteVersionMapper(this, recentIds)
        );

        // Keeps the delivery ids of recentIds as keys and takes each value from VersionLookup over
        // versionsById, giving one entry per delivery in recentIds.
        Map<String, Integer> versions = Stream.of(recentIds)
            .collect(
                StreamCollectors.toMap(
                    Map.Entry::getKey,
                    new VersionLookup(versionsById)
                )
            );

        // One save batch for FlowDeliveryAttempt models, which the assembler receives. Nothing is
        // written until build and execute run after every entry is processed, so an exception
        // during assembly leaves no attempts saved by this batch.
        FastStoreModelTransaction.Builder modelTransaction =
            FastStoreModelTransaction.saveBuilder(
                FlowManager.getModelAdapter(FlowDeliveryAttempt.class)
            );

        Multimap<String, io.foxtrot.android.sdk.models.route.WaypointWithOperatingHours> result = HashMultimap.create();

        // Each attempt entry goes to the assembler together with the resolved versions and
        // deliveries, the shared save batch and the result multimap it fills.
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

        // Executes the batch on the writable database of the passed definition.
        modelTransaction.build()
            .execute(
                databaseWrapper.getWritableDatabase()
            );

        // Returns an immutable copy, so callers cannot change the multimap the assembler filled.
        return ImmutableMultimap.copyOf(result);
    }

    /**
     * Unlike toFlowWarehouse, copies only address, location and name into a new local warehouse; a
     * null warehouse maps to the stub warehouse instead of failing.
     */
    static FlowWarehouse toLocalWarehouse(Warehouse warehouse) {
        return warehouse == null ? FlowWarehouse.getStubWarehouse() :
            FlowWarehouse.newLocalWarehouse()
                .setAddress(warehouse.getAddress())
                .setLocation(warehouse.getLocation())
                .setName(warehouse.getName());
    }

    /**
     * The only way to obtain an instance, since the constructor is private.
     */
    public static DbRouteRepository create(
        TransactionRunner transactionRunner) {
        return new DbRouteRepository(transactionRunner);
    }

    /**
     * Marks the route started and saves it only if it has not started yet, returning TRUE in that
     * case and FALSE otherwise, so a second call changes nothing. A missing route throws
     * NotFoundException; the lookup runs through a nested transactionRunner call.
     */
    public Boolean tryStartRoute(String id, DatabaseDefinition databaseWrapper) {
        FlowRoute route = transactionRunner.callInTransaction(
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

    /**
     * Finishes and saves the route whether or not it was already finished; a missing id throws
     * NotFoundException.
     */
    public void completeRoute(String id, DatabaseDefinition databaseWrapper) {
        FlowRoute route = transactionRunner.callInTransaction(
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
        DatabaseDefinition databaseWrapper) {

        // The old route is removed before the new one is saved, so storing the same id twice
        // replaces it rather than duplicating it; the removal does nothing when no such route
        // exists.
        String routeId = route.getId();
        transactionRunner.runInTransaction(
            databaseWrapperInner -> deleteRouteInTransaction(routeId, databaseWrapperInner)
        );

        // Copies the scalar fields through the fluent setters; the optional vehicle is mapped to a
        // FlowVehicle only when present.
        FlowRoute flowRoute = FlowRoute.create(route.getId())
            .setFoxId(route.getFoxId()).setStartTime(route.getStartTime())
            .setVehicle(route.getVehicle().map(FlowVehicle::create))
            .setName(route.getName()).setVersion(route.getVersion())
            .setHasStarted(route.hasRouteStarted())
            .setRemainingRoutePolyline(route.getRemainingRoutePolyline())
            .setOptimizable(route.isOptimizable());

        // A finished route is marked through finishRoute rather than a setter, after the other
        // fields are set.
        if (route.isFinished()) {
            flowRoute.finishRoute();
        }

        flowRoute.setStartingWarehouse(
            toFlowWarehouse(route.getStartingWarehouse())
        );
        flowRoute.setEndingWarehouse(
            toFlowWarehouse(route.getEndingWarehouse())
        );

        // Waypoints are paired with their position in getInternalWaypoints before
        // WaypointConverter turns each into a FlowWaypoint, so each conversion sees the waypoint's
        // place in the route's list.
        List<FlowWaypoint> waypoints = StreamCollectors
            .indexed(route.getInternalWaypoints())
            .map(
                new WaypointConverter(this)
            )
            .collect(StreamCollectors.toList());

        flowRoute.addWaypoints(waypoints);

        // Saved once, after the warehouses and waypoints are attached.
        flowRoute.save();

        return flowRoute;
    }

    /**
     * Deletes the route with this id if one exists and does nothing otherwise.
     */
    public void deleteRouteInTransaction(String routeId, DatabaseDefinition databaseWrapper) {
        transactionRunner.callInTransaction(
            new RouteByIdLookup(routeId)
        ).ifPresent(FlowRoute::delete);
    }

    @Override
    public void clear() {
        transactionRunner.runInTransaction(RouteDeleter.INSTANCE);
    }

    @Override
    public FlowRoute storeRoute(InternalRoute route) {
        return transactionRunner.callInTransaction(
            databaseWrapper -> buildRoute(route, databaseWrapper)
        );
    }

    @Override
    public boolean hasRoute() {
        return transactionRunner.callInTransaction(RouteExistsPredicate.INSTANCE);
    }

    @Override
    public boolean startRoute(String routeId) {
        return transactionRunner.callInTransaction(
            databaseWrapper -> tryStartRoute(routeId, databaseWrapper)
        );
    }

    @Override
    public Optional<FlowRoute> findRoute(String routeId) {
        return transactionRunner.callInTransaction(new RouteByIdLookup(routeId));
    }

    @Override
    public void deleteRoute(String routeId) {
        transactionRunner.runInTransaction(
            databaseWrapper -> deleteRouteInTransaction(routeId, databaseWrapper)
        );
    }

    @Override
    public Map<String, FlowDelivery> getDeliveries(Set<String> ids) {
        // An empty id set returns an empty map without touching the database; otherwise
        // DeliveriesByIdLoader throws NotFoundException unless every id is found.
        return ids.isEmpty() ?
            Collections.emptyMap() :
            transactionRunner.callInTransaction(new DeliveriesByIdLoader(ids));
    }

    @Override
    public Optional<FlowRoute> getActiveRoute() {
        return transactionRunner.callInTransaction(FirstRouteQuery.INSTANCE);
    }

    @Override
    public Map<String, String> getRouteIdsForDeliveries(Set<String> deliveryIds) {
        // Same short-circuit for an empty set; DeliveryRouteIdMapper gets this repository as well
        // as the ids.
        return deliveryIds.isEmpty() ?
            Collections.emptyMap() :
            transactionRunner.callInTransaction(new DeliveryRouteIdMapper(this, deliveryIds));
    }

    @Override
    public Optional<FlowWaypoint> findWaypoint(String routeId) {
        // RouteWaypointQuery matches the given id against the waypoint id column; an absent row
        // gives an empty Optional.
        return transactionRunner.callInTransaction(new RouteWaypointQuery(routeId));
    }

    @Override
    public FlowRoute updateRoute(InternalRoute route) {
        return transactionRunner.callInTransaction(new RouteUpdater(this, route));
    }

    @Override
    public List<FlowRoute> getRoutes() {
        return transactionRunner.callInTransaction(AllRoutesQuery2.INSTANCE);
    }

    @Override
    public Set<String> getDeliveryIdsByStatus(String routeId, DeliveryStatus status) {
        return transactionRunner.callInTransaction(
            new DeliveryIdsByStatus(routeId, status)
        );
    }

    @Override
    public FlowRoute createRoute(Route internalRoute, String vehicleName) {
        return transactionRunner.callInTransaction(
            new RouteCreator(internalRoute, vehicleName)
        );
    }

    @Override
    public void finishRoute(String routeId) {
        transactionRunner.runInTransaction(
            databaseWrapper -> completeRoute(routeId, databaseWrapper)
        );
    }

    @Override
    public void updateFoxIds(Map<String, Long> foxIds) {
        transactionRunner.runInTransaction(
            new DeliveryAttemptFoxIdUpdater(foxIds)
        );
    }

    /**
     * The attempt keys serve as the delivery ids, so assembleScheduledAttempts both queries and
     * filters by the same set.
     */
    @Override
    public <T extends AbstractDeliveryAttempt> Multimap<String, ScheduledDeliveryAttempt> addDeliveryAttempts(
        Multimap<String, T> attempts, DateTime timestamp,
        Optional<Location> routeStartingLocation
    ) {
        Set<String> deliveryIds = attempts.keySet();
        return transactionRunner.callInTransaction(
            databaseWrapper -> assembleScheduledAttempts(
                attempts, deliveryIds, timestamp, routeStartingLocation, databaseWrapper
            )
        );
    }

    @Override
    public Set<String> getDeliveryIdsForWaypoint(String routeId) {
        return transactionRunner.callInTransaction(
            new DeliveryIdsForRouteQuery(routeId)
        );
    }

    @Override
    public FlowDelivery undoDeliveryAttempt(String deliveryId) {
        return transactionRunner.callInTransaction(
            new DeliveryInvalidator(deliveryId)
        );
    }

    @Override
    public Set<TimedStop> getTimedStops() {
        return transactionRunner.callInTransaction(ActiveRouteIdsQuery.INSTANCE);
    }

    @Override
    public void setTimedStops(Set<TimedStop> finishedRoutes) {
        transactionRunner.runInTransaction(new StaleRouteRemover(this, finishedRoutes));
    }

    /**
     * Not part of the store contract; it uses AllRoutesQuery rather than the AllRoutesQuery2
     * behind getRoutes.
     */
    public List<FlowRoute> getAllRoutes() {
        return transactionRunner.callInTransaction(AllRoutesQuery.INSTANCE);
    }
}

/*
 * Maps each requested delivery id to the id of the route that holds it, and throws
 * NotFoundException unless every id is mapped. apply first queries the waypoint ids of the
 * requested deliveries, then loads the routes joined to those waypoints. It then searches each
 * route's waypoints and their deliveries in memory, matching with DeliveryIdEqualsPredicate.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAdapter;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.android.sdk.models.route.FlowWaypointAdapter;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DeliveryRouteIdMapper implements Function<DatabaseDefinition, Map<String, String>> {

    public final DbRouteRepository repository;

    public final Set<String> deliveryIds;

    public DeliveryRouteIdMapper(DbRouteRepository repository, Set<String> deliveryIds) {
        this.repository = repository;
        this.deliveryIds = deliveryIds;
    }

    @Override
    public Map<String, String> apply(DatabaseDefinition db) {
        // Only the waypoint id column is selected, because that is all the route query below
        // needs.
        IProperty[] deliveryFields = {FlowDeliveryAdapter.waypointIdProperty};
        com.raizlabs.android.dbflow.sql.language.Select deliveryColumns = new com.raizlabs.android.dbflow.sql.language.Select(deliveryFields);
        com.raizlabs.android.dbflow.sql.language.From query = new com.raizlabs.android.dbflow.sql.language.From<>(deliveryColumns, FlowDelivery.class);
        com.raizlabs.android.dbflow.sql.language.SQLOperator[] deliveryConditions = {FlowDeliveryAdapter.idProperty.in(deliveryIds)};
        List<String> waypointIds = Stream.of((List<FlowDelivery>) new com.raizlabs.android.dbflow.sql.language.Where(query, deliveryConditions).queryList())
                .map(FlowDelivery::getWaypointId).collect(StreamCollectors.toList());

        // routes joined with their waypoints, limited to the waypoints holding the requested deliveries
        IProperty[] routeFields = {new Property(FlowRoute.class, com.raizlabs.android.dbflow.sql.language.NameAlias.rawBuilder("*").build()).withTable()};
        com.raizlabs.android.dbflow.sql.language.Select routeColumns = new com.raizlabs.android.dbflow.sql.language.Select(routeFields);
        // The join yields one row per matching waypoint, so a route holding several requested
        // waypoints can appear more than once in routes. The first-match loop below is unaffected
        // by such repeats.
        com.raizlabs.android.dbflow.sql.language.From routeQuery = new com.raizlabs.android.dbflow.sql.language.From<>(routeColumns, FlowRoute.class)
                .innerJoin(FlowWaypoint.class)
                .on(FlowRouteAdapter.ID.withTable().eq(FlowWaypointAdapter.routeIdColumn));
        com.raizlabs.android.dbflow.sql.language.SQLOperator[] routeConditions = {FlowWaypointAdapter.idColumn.withTable().in(waypointIds)};
        List<FlowRoute> routes = (List<FlowRoute>) new com.raizlabs.android.dbflow.sql.language.Where(routeQuery, routeConditions).queryList();
        ImmutableMap.Builder<String, String> routeIdsByDeliveryId = ImmutableMap.builder();
        // The labelled continue moves on to the next delivery at its first match, so each key is
        // put at most once. This matters because Guava's ImmutableMap builder rejects duplicate
        // keys at build.
        deliveries:
        for (String deliveryId : deliveryIds) {
            for (FlowRoute route : routes) {
                for (FlowWaypoint waypoint : route.getFlowWaypoints()) {
                    if (Stream.of(waypoint.getFlowDeliveries()).filter(new DeliveryIdEqualsPredicate(deliveryId)).findFirst().isPresent()) {
                        routeIdsByDeliveryId.put(deliveryId, route.getId());
                        continue deliveries;
                    }
                }
            }
        }
        Map<String, String> result = routeIdsByDeliveryId.build();
        // A delivery id with no owning route among the loaded routes leaves the map short. For
        // example, for ids {d1, d2} where only d1 is found, the sizes are 1 and 2, so
        // NotFoundException is thrown. An empty id set gives 0 and 0 and returns an empty map.
        if (result.size() != deliveryIds.size()) {
            throw new NotFoundException();
        } else {
            return result;
        }
    }
}

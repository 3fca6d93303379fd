package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.u.a_2;
import com.raizlabs.android.dbflow.sql.language.u.c_2;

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

public final class DeliveryRouteIdMapper implements Function<b_2, Map<String, String>> {

    public final DbRouteRepository repository;

    public final Set<String> deliveryIds;

    public DeliveryRouteIdMapper(DbRouteRepository repository, Set<String> deliveryIds) {
        this.repository = repository;
        this.deliveryIds = deliveryIds;
    }

    @Override
    public Map<String, String> apply(b_2 db) {
        a_2[] deliveryFields = {FlowDeliveryAdapter.waypointIdProperty};
        com.raizlabs.android.dbflow.sql.language.p deliveryColumns = new com.raizlabs.android.dbflow.sql.language.p(deliveryFields);
        com.raizlabs.android.dbflow.sql.language.g query = new com.raizlabs.android.dbflow.sql.language.g<>(deliveryColumns, FlowDelivery.class);
        com.raizlabs.android.dbflow.sql.language.o[] deliveryConditions = {FlowDeliveryAdapter.idProperty.i(deliveryIds)};
        List<String> waypointIds = Stream.of((List<FlowDelivery>) new com.raizlabs.android.dbflow.sql.language.s(query, deliveryConditions).m())
                .map(FlowDelivery::getWaypointId).collect(StreamCollectors.toList());

        // routes joined with their waypoints, limited to the waypoints holding the requested deliveries
        a_2[] routeFields = {new c_2(FlowRoute.class, com.raizlabs.android.dbflow.sql.language.k.h("*").j()).k()};
        com.raizlabs.android.dbflow.sql.language.p routeColumns = new com.raizlabs.android.dbflow.sql.language.p(routeFields);
        com.raizlabs.android.dbflow.sql.language.g routeQuery = new com.raizlabs.android.dbflow.sql.language.g<>(routeColumns, FlowRoute.class)
                .r(FlowWaypoint.class)
                .a(FlowRouteAdapter.ID.k().d(FlowWaypointAdapter.routeIdColumn));
        com.raizlabs.android.dbflow.sql.language.o[] routeConditions = {FlowWaypointAdapter.idColumn.k().i(waypointIds)};
        List<FlowRoute> routes = (List<FlowRoute>) new com.raizlabs.android.dbflow.sql.language.s(routeQuery, routeConditions).m();
        ImmutableMap.Builder<String, String> routeIdsByDeliveryId = ImmutableMap.builder();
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
        if (result.size() != deliveryIds.size()) {
            throw new NotFoundException();
        } else {
            return result;
        }
    }
}

/*
 * Finds the route that owns a given delivery, marks that delivery's last valid attempt invalid,
 * saves it and returns the delivery. A SQL join first locates the owning route, then the route's
 * waypoint and delivery lists are searched in memory for the delivery itself. If either step does
 * not find it, NotFoundException is thrown.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAdapter;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.android.sdk.models.route.FlowWaypointAdapter;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class DeliveryInvalidator implements Function<DatabaseDefinition, FlowDelivery> {

    public final String deliveryId;

    public DeliveryInvalidator(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    @Override
    public FlowDelivery apply(DatabaseDefinition database) {
        Select select = new Select(Property.allProperty(FlowRoute.class));
        // If several joined rows match the delivery id, distinct collapses the repeated route
        // columns into one row before querySingle reads it.
        select.distinct();
        // Route joined with its waypoints and their deliveries
        From from = new From<>(select, FlowRoute.class)
                .leftOuterJoin(FlowWaypoint.class)
                .on(FlowRouteAdapter.ID.withTable().eq(FlowWaypointAdapter.routeIdColumn.withTable()))
                .leftOuterJoin(FlowDelivery.class)
                .on(FlowWaypointAdapter.idColumn.withTable().eq(FlowDeliveryAdapter.waypointIdProperty.withTable()));
        // Filtering on the delivery id column means only routes joined to that delivery can match,
        // so the outer joins behave like inner joins here.
        FlowRoute route = (FlowRoute) new Where(from, FlowDeliveryAdapter.idProperty.withTable().eq(deliveryId))
                .querySingle();

        if (route == null) {
            throw new NotFoundException();
        }

        // The delivery is looked up again through the route's waypoints. No match leaves
        // findSingle empty, which orElseThrow turns into NotFoundException.
        FlowDelivery delivery = Stream.of(route.getFlowWaypoints())
                .flatMap(WaypointDeliveriesFlatMapper.INSTANCE)
                .filter(new DeliveryIdMatcher(deliveryId))
                .findSingle()
                .orElseThrow(NotFoundException::new);

        delivery.invalidateLastValidAttempt();
        delivery.save();

        return delivery;
    }
}

package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;
import com.raizlabs.android.dbflow.sql.language.u.c_2;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAdapter;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.android.sdk.models.route.FlowWaypointAdapter;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class DeliveryInvalidator implements Function<b_2, FlowDelivery> {

    public final String deliveryId;

    public DeliveryInvalidator(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    @Override
    public FlowDelivery apply(b_2 database) {
        p select = new p(c_2.a(FlowRoute.class));
        select.a();
        // Route joined with its waypoints and their deliveries
        g from = new g<>(select, FlowRoute.class)
                .s(FlowWaypoint.class)
                .a(FlowRouteAdapter.ID.k().d(FlowWaypointAdapter.routeIdColumn.k()))
                .s(FlowDelivery.class)
                .a(FlowWaypointAdapter.idColumn.k().d(FlowDeliveryAdapter.waypointIdProperty.k()));
        FlowRoute route = (FlowRoute) new s(from, FlowDeliveryAdapter.idProperty.k().e(deliveryId))
                .o();

        if (route == null) {
            throw new NotFoundException();
        }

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

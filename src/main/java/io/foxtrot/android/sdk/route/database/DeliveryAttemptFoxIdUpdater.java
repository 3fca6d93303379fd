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
import io.foxtrot.android.sdk.models.route.FlowDeliveryAttemptAdapter;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.android.sdk.models.route.FlowWaypointAdapter;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DeliveryAttemptFoxIdUpdater implements
    Consumer<b_2> {

    public final Map<String, Long> foxIdsById;

    @Override
    public void accept(b_2 databaseWrapper) {
        Set<String> ids = foxIdsById.keySet();
        a_2[] properties = {c_2.a(FlowRoute.class)};
        p select = new p(properties);
        select.a();
        g from = new g<>(select, FlowRoute.class)
            .s(FlowWaypoint.class)
            .a(FlowRouteAdapter.id
                .k().d(FlowWaypointAdapter.routeIdColumn.k()))
            .s(FlowDelivery.class)
            .a(FlowWaypointAdapter.idColumn
                .k().d(FlowDeliveryAdapter.waypointIdProperty.k()))
            .s(FlowDeliveryAttempt.class)
            .a(FlowDeliveryAdapter.idProperty
                .k().d(FlowDeliveryAttemptAdapter.deliveryIdProperty.k()));
        o[] conditions = {FlowDeliveryAttemptAdapter.idProperty.k().i(ids)};
        List<FlowRoute> routes = new s(from, conditions).m();
        if (routes.isEmpty()) {
            throw new NotFoundException(
                "Cannot find delivery attempts to set Fox ID");
        }
        List<FlowDeliveryAttempt> attempts = Stream
            .of(routes)
            .flatMap(
                RouteWaypointStreamer.INSTANCE)
            .flatMap(
                WaypointDeliveriesMapper.INSTANCE)
            .flatMap(
                DeliveryAttemptsMapper.INSTANCE)
            .filter(new AttemptIdFilter(ids)).collect(StreamCollectors.toList());
        Stream.of(attempts).forEach(new FoxIdAssigner(foxIdsById));
        d_2.a_2 transaction = d_2.b(FlowManager.g(FlowDeliveryAttempt.class));
        transaction.d(attempts);
        transaction.e().a(
            databaseWrapper.s()
        );
    }

    public DeliveryAttemptFoxIdUpdater(Map<String, Long> foxIdsById) {
        this.foxIdsById = foxIdsById;
    }
}

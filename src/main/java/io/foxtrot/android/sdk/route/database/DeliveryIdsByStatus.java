package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.u.a_2;
import com.raizlabs.android.dbflow.sql.language.u.c_2;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAdapter;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAttemptAdapter;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.android.sdk.models.route.FlowWaypointAdapter;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.List;

public final class DeliveryIdsByStatus implements Function<b_2, ImmutableSet<String>> {

    public final String routeId;

    public final DeliveryStatus status;

    public DeliveryIdsByStatus(String routeId, DeliveryStatus status) {
        this.routeId = routeId;
        this.status = status;
    }

    @Override
    public ImmutableSet<String> apply(b_2 db) {
        a_2[] attemptFields = {c_2.a(FlowDeliveryAttempt.class).k()};
        com.raizlabs.android.dbflow.sql.language.p attemptColumns = new com.raizlabs.android.dbflow.sql.language.p(attemptFields);
        com.raizlabs.android.dbflow.sql.language.g existingAttemptQuery = new com.raizlabs.android.dbflow.sql.language.g<>(attemptColumns, FlowDeliveryAttempt.class)
                .r(FlowDelivery.class)
                .a(FlowDeliveryAttemptAdapter.deliveryIdProperty.k().d(FlowDeliveryAdapter.idProperty.k()))
                .r(FlowWaypoint.class)
                .a(FlowWaypointAdapter.idColumn.k().d(FlowDeliveryAdapter.waypointIdProperty.k()));
        com.raizlabs.android.dbflow.sql.language.o[] conditions = {
                FlowWaypointAdapter.routeIdColumn.k().j(routeId),
                FlowDeliveryAttemptAdapter.isValidProperty.k().j(Boolean.TRUE)
        };
        Stream existingAttempts = Stream.of(new com.raizlabs.android.dbflow.sql.language.s(existingAttemptQuery, conditions).m());
        Function deliveryIdGetter = (Function<FlowDeliveryAttempt, String>) FlowDeliveryAttempt::getDeliveryId;
        // the latest attempt of each delivery decides its status
        return (ImmutableSet<String>) Stream.of((List) existingAttempts
                        .groupBy(deliveryIdGetter)
                        .map(LatestAttemptSelector.INSTANCE)
                        .collect(StreamCollectors.toList()))
                .filter(new DeliveryStatusFilter(status))
                .map(deliveryIdGetter)
                .collect(StreamCollectors.toImmutableSet());
    }
}

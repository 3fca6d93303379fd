package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;
import com.raizlabs.android.dbflow.sql.language.u.a_2;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAdapter;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.List;

public final class DeliveryIdsForRouteQuery implements
    Function<b_2, ImmutableSet<String>> {

    public final String routeId;

    @Override
    public ImmutableSet<String> apply(b_2 databaseWrapper) {
        a_2[] properties = {FlowDeliveryAdapter.idProperty};
        p select = new p(properties);
        g from = new g<>(select, FlowDelivery.class);
        o[] conditions = {FlowDeliveryAdapter.waypointIdProperty.j(routeId)};
        List<FlowDelivery> deliveries = new s(from, conditions).m();
        if (deliveries.isEmpty()) {
            throw new NotFoundException();
        }
        return Stream.of(deliveries).map(FlowDelivery::getId)
            .collect(StreamCollectors.toImmutableSet());
    }

    public DeliveryIdsForRouteQuery(String routeId) {
        this.routeId = routeId;
    }
}

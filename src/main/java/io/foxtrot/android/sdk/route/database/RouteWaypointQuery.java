package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;
import com.raizlabs.android.dbflow.sql.language.u.a_2;

import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.android.sdk.models.route.FlowWaypointAdapter;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteWaypointQuery implements Function<b_2,
    Optional<FlowWaypoint>> {

    public final String routeId;

    @Override
    public Optional<FlowWaypoint> apply(b_2 databaseWrapper) {
        a_2[] properties = new a_2[0];
        p select = new p(properties);
        g from = new g<>(select, FlowWaypoint.class);
        o[] conditions = {FlowWaypointAdapter.idColumn.j(routeId)};
        return Optional.ofNullable(
            (FlowWaypoint) new s(from, conditions).o()
        );
    }

    public RouteWaypointQuery(String routeId) {
        this.routeId = routeId;
    }
}

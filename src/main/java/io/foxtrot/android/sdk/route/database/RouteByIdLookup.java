package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteByIdLookup implements Function<b_2, Optional<FlowRoute>> {

    public final String routeId;

    public RouteByIdLookup(String routeId) {
        this.routeId = routeId;
    }

    @Override
    public Optional<FlowRoute> apply(b_2 database) {
        return Optional.ofNullable((FlowRoute) new s(new g<>(new p(),
                FlowRoute.class), FlowRouteAdapter.ID.e(routeId))
                .o());
    }
}

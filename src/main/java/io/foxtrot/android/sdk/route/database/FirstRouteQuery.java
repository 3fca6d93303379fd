package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class FirstRouteQuery implements Function<b_2, Optional<FlowRoute>> {

    public static final FirstRouteQuery INSTANCE = new FirstRouteQuery();

    private FirstRouteQuery() {
    }

    @Override
    public Optional<FlowRoute> apply(b_2 database) {
        final s select = new s(new g<>(new p(), FlowRoute.class),
                FlowRouteAdapter.IS_FINISHED.j(false));

        select.p(FlowRouteAdapter.VERSION.h(-2));

        return Stream.of(select.m())
                .sorted(RouteComparator.INSTANCE)
                .findFirst();
    }

}

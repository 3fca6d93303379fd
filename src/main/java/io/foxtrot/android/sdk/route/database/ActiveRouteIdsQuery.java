package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

public final class ActiveRouteIdsQuery implements Function<b_2, ImmutableSet<?>> {

    public static final ActiveRouteIdsQuery INSTANCE = new ActiveRouteIdsQuery();

    private ActiveRouteIdsQuery() {
    }

    @Override
    public ImmutableSet<?> apply(b_2 database) {
        return (ImmutableSet<?>) Stream.of(new s(new g<>(new p(FlowRouteAdapter.ID, FlowRouteAdapter.NAME,
                        FlowRouteAdapter.START_TIME, FlowRouteAdapter.FOX_ID,
                        FlowRouteAdapter.VERSION), FlowRoute.class), FlowRouteAdapter.IS_FINISHED.j(false))
                .m())
                .map(RouteModelConverter.INSTANCE)
                .collect(StreamCollectors.toImmutableSet());
    }

}

package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteExistsPredicate implements Function<b_2, Boolean> {

    public static final RouteExistsPredicate INSTANCE = new RouteExistsPredicate();

    private RouteExistsPredicate() {
    }

    @Override
    public Boolean apply(b_2 database) {
        return new s(new g<>(new p(), FlowRoute.class),
                FlowRouteAdapter.VERSION.h(-2))
                .o() != null;
    }

}

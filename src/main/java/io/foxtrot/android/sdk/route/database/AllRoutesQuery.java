package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.List;

public final class AllRoutesQuery implements Function<b_2, List<FlowRoute>> {

    public static final AllRoutesQuery INSTANCE = new AllRoutesQuery();

    private AllRoutesQuery() {
    }

    @Override
    public List<FlowRoute> apply(b_2 database) {
        return new s(new g<>(new p(), FlowRoute.class),
                FlowRouteAdapter.IS_FINISHED.j(false))
                .m();
    }

}

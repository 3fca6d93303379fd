package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.u.a_2;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.List;

public final class AllRoutesQuery2 implements Function<b_2, List<FlowRoute>> {

    public static final AllRoutesQuery2 INSTANCE = new AllRoutesQuery2();

    @Override
    public List<FlowRoute> apply(b_2 databaseWrapper) {
        a_2[] properties = new a_2[0];
        p select = new p(properties);
        return new g<>(select, FlowRoute.class).m();
    }

    private AllRoutesQuery2() {
    }
}

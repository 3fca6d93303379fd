package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.f_2;
import com.raizlabs.android.dbflow.sql.language.g;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class RouteDeleter implements Consumer<b_2> {

    public static final RouteDeleter INSTANCE = new RouteDeleter();

    private RouteDeleter() {
    }

    @Override
    public void accept(b_2 database) {
        new g<>(new f_2(), FlowRoute.class)
                .e();
    }

}

package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.p;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.List;
import java.util.Set;

public final class StaleRouteRemover implements Consumer<b_2> {

    public final DbRouteRepository store;
    public final Set<String> ids;

    public StaleRouteRemover(DbRouteRepository store, Set<String> ids) {
        this.store = store;
        this.ids = ids;
    }

    @Override
    public void accept(b_2 database) {
        // Ids of all routes currently stored
        List<FlowRoute> routes = new g<>(new p(FlowRouteAdapter.ID), FlowRoute.class).m();
        Set<String> storedIds = Stream.of(routes)
                .map(FlowRoute::getId)
                .collect(StreamCollectors.toImmutableSet());
        Stream.of(ids).forEach(new KnownRouteIdsConsumer(storedIds));
    }

}

/*
 * Collects the ids of all stored FlowRoute rows, then hands each TimedStop in the given set to a
 * RouteStubSaver built with those ids.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.common.core.models.route.TimedStop;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.List;
import java.util.Set;

public final class StaleRouteRemover implements Consumer<DatabaseDefinition> {

    public final DbRouteRepository store;
    public final Set<TimedStop> ids;

    public StaleRouteRemover(DbRouteRepository store, Set<TimedStop> ids) {
        this.store = store;
        this.ids = ids;
    }

    @Override
    public void accept(DatabaseDefinition database) {
        // Ids of all routes currently stored
        List<FlowRoute> routes = new From<>(new Select(FlowRouteAdapter.ID), FlowRoute.class).queryList();
        // Only the ID column is selected, so the loaded routes carry just their id. The set is
        // built once and shared by every RouteStubSaver call in the loop below.
        Set<String> storedIds = Stream.of(routes)
                .map(FlowRoute::getId)
                .collect(StreamCollectors.toImmutableSet());
        // The TimedStop set passed to the constructor drives this loop. An empty set does nothing
        // beyond the id query above.
        Stream.of(ids).forEach(new RouteStubSaver(storedIds));
    }

}

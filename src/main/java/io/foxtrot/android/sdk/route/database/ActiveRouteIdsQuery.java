/*
 * Reads every unfinished route from the FlowRoute table and turns each one into a TimedStop,
 * returning them as an immutable set. Only five columns are selected, so each loaded FlowRoute
 * carries just its id, name, start time, fox id and version before RouteModelConverter maps it.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.common.core.models.route.TimedStop;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

public final class ActiveRouteIdsQuery implements Function<DatabaseDefinition, ImmutableSet<TimedStop>> {

    public static final ActiveRouteIdsQuery INSTANCE = new ActiveRouteIdsQuery();

    private ActiveRouteIdsQuery() {
    }

    @Override
    public ImmutableSet<TimedStop> apply(DatabaseDefinition database) {
        // Rows whose IS_FINISHED is true are filtered out in SQL. Equal TimedStop values collapse
        // into one set entry, and no matching rows gives an empty set.
        return (ImmutableSet<TimedStop>) Stream.of(new Where(new From<>(new Select(FlowRouteAdapter.ID, FlowRouteAdapter.NAME,
                        FlowRouteAdapter.START_TIME, FlowRouteAdapter.FOX_ID,
                        FlowRouteAdapter.VERSION), FlowRoute.class), FlowRouteAdapter.IS_FINISHED.is(false))
                .queryList())
                .map(RouteModelConverter.INSTANCE)
                .collect(StreamCollectors.toImmutableSet());
    }

}

/*
 * Picks the earliest unfinished route. It loads all unfinished FlowRoute rows with VERSION above
 * -2, sorts them with RouteStartTimeComparator and returns the first, or an empty Optional when
 * none match.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class FirstRouteQuery implements Function<DatabaseDefinition, Optional<FlowRoute>> {

    public static final FirstRouteQuery INSTANCE = new FirstRouteQuery();

    private FirstRouteQuery() {
    }

    @Override
    public Optional<FlowRoute> apply(DatabaseDefinition database) {
        final Where select = new Where(new From<>(new Select(), FlowRoute.class),
                FlowRouteAdapter.IS_FINISHED.is(false));

        // Both conditions must hold, so a row with VERSION -2 or lower is skipped even if it is
        // unfinished.
        select.and(FlowRouteAdapter.VERSION.greaterThan(-2));

        return Stream.of(select.queryList())
                .sorted(RouteStartTimeComparator.INSTANCE)
                .findFirst();
    }

}

/*
 * Loads every column of each FlowRoute row whose IS_FINISHED flag is false, in the order the
 * database returns them.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.List;

public final class AllRoutesQuery implements Function<DatabaseDefinition, List<FlowRoute>> {

    public static final AllRoutesQuery INSTANCE = new AllRoutesQuery();

    private AllRoutesQuery() {
    }

    @Override
    public List<FlowRoute> apply(DatabaseDefinition database) {
        // Unlike FirstRouteQuery there is no VERSION filter and no sorting. An empty table, or one
        // holding only finished routes, gives an empty list.
        return new Where(new From<>(new Select(), FlowRoute.class),
                FlowRouteAdapter.IS_FINISHED.is(false))
                .queryList();
    }

}

/*
 * Reports whether at least one FlowRoute row has a VERSION above -2.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteExistsPredicate implements Function<DatabaseDefinition, Boolean> {

    public static final RouteExistsPredicate INSTANCE = new RouteExistsPredicate();

    private RouteExistsPredicate() {
    }

    @Override
    public Boolean apply(DatabaseDefinition database) {
        // Unlike FirstRouteQuery this does not check IS_FINISHED, so a finished route with a
        // qualifying version still makes the result true. querySingle returning null gives false.
        return new Where(new From<>(new Select(), FlowRoute.class),
                FlowRouteAdapter.VERSION.greaterThan(-2))
                .querySingle() != null;
    }

}

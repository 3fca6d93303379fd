/*
 * Looks up one FlowRoute by id, loading all its columns, and wraps the result in an Optional.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteByIdLookup implements Function<DatabaseDefinition, Optional<FlowRoute>> {

    public final String routeId;

    public RouteByIdLookup(String routeId) {
        this.routeId = routeId;
    }

    @Override
    public Optional<FlowRoute> apply(DatabaseDefinition database) {
        // querySingle returns null when no row has this id, and ofNullable turns that into an
        // empty Optional instead of a null result. If several rows matched, only the one
        // querySingle reads is returned.
        return Optional.ofNullable((FlowRoute) new Where(new From<>(new Select(),
                FlowRoute.class), FlowRouteAdapter.ID.eq(routeId))
                .querySingle());
    }
}

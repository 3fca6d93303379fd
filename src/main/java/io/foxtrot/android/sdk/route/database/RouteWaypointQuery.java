/*
 * Looks up one FlowWaypoint whose id column equals the given string, selecting all columns. The
 * result is wrapped so that a missing row gives an empty Optional instead of null.
 * DbRouteRepository.findWaypoint runs it inside a transaction.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.android.sdk.models.route.FlowWaypointAdapter;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteWaypointQuery implements Function<DatabaseDefinition,
    Optional<FlowWaypoint>> {

    public final String routeId;

    @Override
    public Optional<FlowWaypoint> apply(DatabaseDefinition databaseWrapper) {
        IProperty[] properties = new IProperty[0];
        Select select = new Select(properties);
        From from = new From<>(select, FlowWaypoint.class);
        // The constructor argument is compared with the waypoint's own id column.
        SQLOperator[] conditions = {FlowWaypointAdapter.idColumn.is(routeId)};
        return Optional.ofNullable(
            (FlowWaypoint) new Where(from, conditions).querySingle()
        );
    }

    public RouteWaypointQuery(String routeId) {
        this.routeId = routeId;
    }
}

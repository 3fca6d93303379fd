/*
 * Writes fox ids from a map keyed by attempt id onto stored delivery attempts. accept takes the
 * attempt ids from the map keys and finds every route holding one of them, through joins from
 * route to waypoint, delivery and attempt. It walks those routes back down to their attempts,
 * keeps the requested ones, sets each fox id with FoxIdAssigner and saves them all in one batch.
 * It fails only when no route matches; ids that match nothing are skipped.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAdapter;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAttemptAdapter;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowRouteAdapter;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.android.sdk.models.route.FlowWaypointAdapter;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DeliveryAttemptFoxIdUpdater implements
    Consumer<DatabaseDefinition> {

    /**
     * Keys are delivery attempt ids and values the fox ids to store; the same key set drives the
     * query, the filter and the assignment.
     */
    public final Map<String, Long> foxIdsById;

    @Override
    public void accept(DatabaseDefinition databaseWrapper) {
        Set<String> ids = foxIdsById.keySet();
        IProperty[] properties = {Property.allProperty(FlowRoute.class)};
        Select select = new Select(properties);
        // DISTINCT collapses the joins' one row per matching attempt into one row per route.
        select.distinct();
        From from = new From<>(select, FlowRoute.class)
            .leftOuterJoin(FlowWaypoint.class)
            .on(FlowRouteAdapter.ID
                .withTable().eq(FlowWaypointAdapter.routeIdColumn.withTable()))
            .leftOuterJoin(FlowDelivery.class)
            .on(FlowWaypointAdapter.idColumn
                .withTable().eq(FlowDeliveryAdapter.waypointIdProperty.withTable()))
            .leftOuterJoin(FlowDeliveryAttempt.class)
            .on(FlowDeliveryAdapter.idProperty
                .withTable().eq(FlowDeliveryAttemptAdapter.deliveryIdProperty.withTable()));
        SQLOperator[] conditions = {FlowDeliveryAttemptAdapter.idProperty.withTable().in(ids)};
        List<FlowRoute> routes = new Where(from, conditions).queryList();
        // Throws only when none of the ids matches; a partial match goes on with the attempts that
        // exist.
        if (routes.isEmpty()) {
            throw new NotFoundException(
                "Cannot find delivery attempts to set Fox ID");
        }
        // Each matched route is expanded into all its waypoints, deliveries and attempts, so
        // AttemptIdFilter narrows the stream back to the requested ids.
        List<FlowDeliveryAttempt> attempts = Stream
            .of(routes)
            .flatMap(
                RouteWaypointStreamer.INSTANCE)
            .flatMap(
                WaypointDeliveriesMapper.INSTANCE)
            .flatMap(
                DeliveryAttemptsMapper.INSTANCE)
            .filter(new AttemptIdFilter(ids)).collect(StreamCollectors.toList());
        Stream.of(attempts).forEach(new FoxIdAssigner(foxIdsById));
        // Saving happens after every fox id is set, in one batch on the writable database.
        FastStoreModelTransaction.Builder transaction = FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(FlowDeliveryAttempt.class));
        transaction.addAll(attempts);
        transaction.build().execute(
            databaseWrapper.getWritableDatabase()
        );
    }

    public DeliveryAttemptFoxIdUpdater(Map<String, Long> foxIdsById) {
        this.foxIdsById = foxIdsById;
    }
}

/*
 * Finds the ids of deliveries on one route whose deciding attempt has a given status. apply runs a
 * single query that joins valid attempts to their deliveries and waypoints and keeps the rows of
 * the route. It then groups the attempts by delivery id and reduces each group to one attempt with
 * LatestAttemptSelector. Finally it keeps that attempt only if DeliveryStatusFilter accepts it and
 * maps it back to its delivery id.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAdapter;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAttemptAdapter;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.android.sdk.models.route.FlowWaypointAdapter;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.List;

public final class DeliveryIdsByStatus implements Function<DatabaseDefinition, ImmutableSet<String>> {

    public final String routeId;

    public final DeliveryStatus status;

    public DeliveryIdsByStatus(String routeId, DeliveryStatus status) {
        this.routeId = routeId;
        this.status = status;
    }

    @Override
    public ImmutableSet<String> apply(DatabaseDefinition db) {
        // Columns are qualified with their table name here and in the joins, so names shared by
        // the three joined tables stay unambiguous in the generated SQL.
        IProperty[] attemptFields = {Property.allProperty(FlowDeliveryAttempt.class).withTable()};
        com.raizlabs.android.dbflow.sql.language.Select attemptColumns = new com.raizlabs.android.dbflow.sql.language.Select(attemptFields);
        com.raizlabs.android.dbflow.sql.language.From existingAttemptQuery = new com.raizlabs.android.dbflow.sql.language.From<>(attemptColumns, FlowDeliveryAttempt.class)
                .innerJoin(FlowDelivery.class)
                .on(FlowDeliveryAttemptAdapter.deliveryIdProperty.withTable().eq(FlowDeliveryAdapter.idProperty.withTable()))
                .innerJoin(FlowWaypoint.class)
                .on(FlowWaypointAdapter.idColumn.withTable().eq(FlowDeliveryAdapter.waypointIdProperty.withTable()));
        // Both conditions must hold: the waypoint belongs to routeId and the attempt is flagged
        // valid. Invalid attempts never reach the grouping, so they cannot decide a status.
        com.raizlabs.android.dbflow.sql.language.SQLOperator[] conditions = {
                FlowWaypointAdapter.routeIdColumn.withTable().is(routeId),
                FlowDeliveryAttemptAdapter.isValidProperty.withTable().is(Boolean.TRUE)
        };
        Stream existingAttempts = Stream.of(new com.raizlabs.android.dbflow.sql.language.Where(existingAttemptQuery, conditions).queryList());
        // The same getter is used for grouping and for the final mapping back to ids. A delivery
        // is reported only through its chosen attempt: if it has attempts with statuses A and then
        // B and the B attempt is chosen, asking for A leaves it out. Deliveries with no valid
        // attempt on this route never appear, and no match gives an empty set.
        Function deliveryIdGetter = (Function<FlowDeliveryAttempt, String>) FlowDeliveryAttempt::getDeliveryId;
        // the latest attempt of each delivery decides its status
        return (ImmutableSet<String>) Stream.of((List) existingAttempts
                        .groupBy(deliveryIdGetter)
                        .map(LatestAttemptSelector.INSTANCE)
                        .collect(StreamCollectors.toList()))
                .filter(new DeliveryStatusFilter(status))
                .map(deliveryIdGetter)
                .collect(StreamCollectors.toImmutableSet());
    }
}

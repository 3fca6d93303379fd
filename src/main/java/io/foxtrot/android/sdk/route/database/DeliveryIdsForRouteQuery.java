/*
 * Returns the ids of deliveries whose waypoint id column equals the given string, reading only the
 * id column. It throws NotFoundException when no delivery matches, so an empty set is never
 * returned; the result is an immutable set, which collapses repeated ids.
 * DbRouteRepository.getDeliveryIdsForWaypoint runs it inside a transaction.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAdapter;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.List;

public final class DeliveryIdsForRouteQuery implements
    Function<DatabaseDefinition, ImmutableSet<String>> {

    public final String routeId;

    @Override
    public ImmutableSet<String> apply(DatabaseDefinition databaseWrapper) {
        // Only the id column is projected, so the loaded FlowDelivery objects serve for nothing
        // but getId.
        IProperty[] properties = {FlowDeliveryAdapter.idProperty};
        Select select = new Select(properties);
        From from = new From<>(select, FlowDelivery.class);
        SQLOperator[] conditions = {FlowDeliveryAdapter.waypointIdProperty.is(routeId)};
        List<FlowDelivery> deliveries = new Where(from, conditions).queryList();
        if (deliveries.isEmpty()) {
            throw new NotFoundException();
        }
        return Stream.of(deliveries).map(FlowDelivery::getId)
            .collect(StreamCollectors.toImmutableSet());
    }

    public DeliveryIdsForRouteQuery(String routeId) {
        this.routeId = routeId;
    }
}

/*
 * Builds an immutable delivery-id-to-fox-id map inside a database transaction. It fetches the
 * stored deliveries for the given ids, keeps those that have a fox id, and collects entry key to
 * fox id. lookupFoxIds runs it through TransactionRunner.callInTransaction. The transaction
 * argument is not used by apply.
 */
package io.foxtrot.android.sdk.c2.routing;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.Map;
import java.util.Set;

public final class FoxIdMapFunction implements Function<DatabaseDefinition, ImmutableMap<String, Long>> {
    public final FlowRouteStore store;
    public final Set<String> ids;

    // Maps each stored delivery id to its fox id, skipping deliveries without one
    @Override
    public final ImmutableMap<String, Long> apply(DatabaseDefinition transaction) {
        // Filtering comes before collection, so FoxIdExtractor only ever sees deliveries whose fox
        // id is non-null.
        return Stream.of(this.store.getDeliveries(this.ids))
                .filter(HasFoxIdPredicate.INSTANCE)
                .collect(StreamCollectors.toImmutableMap(Map.Entry::getKey, FoxIdExtractor.INSTANCE));
    }

    public FoxIdMapFunction(FlowRouteStore store, Set<String> ids) {
        this.store = store;
        this.ids = ids;
    }
}

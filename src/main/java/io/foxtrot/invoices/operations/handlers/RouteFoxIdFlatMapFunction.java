/*
 * Flat-map step from a route to its foxId, where a null foxId yields an empty Optional. It holds
 * no state, so callers share the single INSTANCE.
 */
package io.foxtrot.invoices.operations.handlers;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteFoxIdFlatMapFunction implements Function<FlowRoute, Optional<Long>> {
    public static final RouteFoxIdFlatMapFunction INSTANCE = new RouteFoxIdFlatMapFunction();

    private RouteFoxIdFlatMapFunction() {
    }

    @Override
    public Optional<Long> apply(FlowRoute flowRoute) {
        return Optional.ofNullable(flowRoute.getFoxId());
    }
}

/*
 * Maps a route to its foxId for Optional.flatMap, turning a null foxId into an empty Optional. It
 * holds no state, so the single shared INSTANCE is used.
 */
package io.foxtrot.invoices.operations;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteFoxIdFunction implements Function<FlowRoute, Optional<Long>> {
    public static final RouteFoxIdFunction INSTANCE = new RouteFoxIdFunction();

    private RouteFoxIdFunction() {
    }

    @Override
    public Optional<Long> apply(FlowRoute flowRoute) {
        return Optional.ofNullable(flowRoute.getFoxId());
    }
}

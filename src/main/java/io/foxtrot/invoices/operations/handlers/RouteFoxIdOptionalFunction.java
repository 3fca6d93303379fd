/*
 * Turns a stored route into an Optional of its foxId, which is empty when getFoxId returns null.
 * It is used with flatMap through the one shared INSTANCE.
 */
package io.foxtrot.invoices.operations.handlers;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteFoxIdOptionalFunction implements Function<FlowRoute, Optional<Long>> {
    public static final RouteFoxIdOptionalFunction INSTANCE = new RouteFoxIdOptionalFunction();

    private RouteFoxIdOptionalFunction() {
    }

    @Override
    public Optional<Long> apply(FlowRoute flowRoute) {
        return Optional.ofNullable(flowRoute.getFoxId());
    }
}

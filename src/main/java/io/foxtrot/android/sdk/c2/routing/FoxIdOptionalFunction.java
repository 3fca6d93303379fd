/*
 * Function turning a FlowRoute into an Optional of its fox id, which is empty if that id is null.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class FoxIdOptionalFunction implements Function {
    public static final FoxIdOptionalFunction INSTANCE = new FoxIdOptionalFunction();

    @Override
    public final Object apply(Object obj) {
        FlowRoute flowRoute = (FlowRoute) obj;

        return Optional.ofNullable(flowRoute.getFoxId());
    }

    private FoxIdOptionalFunction() {
    }
}

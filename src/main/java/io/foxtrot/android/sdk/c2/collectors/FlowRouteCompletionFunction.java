package io.foxtrot.android.sdk.c2.collectors;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class FlowRouteCompletionFunction implements Function {
    public final RouteEventDispatcher owner;

    public final String flowId;

    public final DriverInfo context;

    public FlowRouteCompletionFunction(RouteEventDispatcher owner, String flowId, DriverInfo context) {
        this.owner = owner;
        this.flowId = flowId;
        this.context = context;
    }

    @Override
    public final Object apply(Object obj) {
        return owner.reportRouteCompletion(flowId, context, (FlowRoute) obj);
    }
}

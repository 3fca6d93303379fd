/*
 * Turns a stored route into a TimedStop carrying its token, version, name and start time, through
 * one shared stateless instance.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteModelConverter implements Function<FlowRoute, TimedStop> {

    public static final RouteModelConverter INSTANCE = new RouteModelConverter();

    private RouteModelConverter() {}

    @Override
    public TimedStop apply(FlowRoute flowRoute) {
        // The token pairs the route id with the fox id, and a null fox id becomes an empty
        // Optional.
        return TimedStop.of(DeviceToken.of(flowRoute.getId(), Optional.ofNullable(flowRoute.getFoxId())),
                flowRoute.getVersion(),
                flowRoute.getName(),
                flowRoute.getStartTime());
    }
}

package io.foxtrot.foxtrot.route_analysis.views;

import io.foxtrot.driveranalytics.models.RouteAnalysis;

import lib.stream.core.function.ValueFunction;

/**
 * Sort key that puts the most recent routes first.
 */
public final class NewestFirstKey implements ValueFunction {
    public static final NewestFirstKey INSTANCE;

    @Override
    public Object apply(Object value) {
        RouteAnalysis routeAnalysis = (RouteAnalysis) value;
        return routeAnalysis.getRouteStartTime().getMillis() * -1L;
    }

    static {
        INSTANCE = new NewestFirstKey();
    }

    private NewestFirstKey() {
    }
}

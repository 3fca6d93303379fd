/*
 * A singleton key function for annimon stream sorting. It maps a route analysis to its start time
 * in milliseconds, negated, so an ascending sort puts later starts first.
 */
package io.foxtrot.foxtrot.route_analysis.views;

import io.foxtrot.driveranalytics.models.RouteAnalysis;

import io.foxtrot.deps.annimon.stream.function.Function;

/**
 * Sort key that puts the most recent routes first.
 */
public final class NewestFirstKey implements Function {
    public static final NewestFirstKey INSTANCE;

    @Override
    public Object apply(Object value) {
        RouteAnalysis routeAnalysis = (RouteAnalysis) value;
        // For example, starts at 2000 and 1000 ms give keys -2000 and -1000, so the 2000 ms route
        // sorts first. Any value other than a RouteAnalysis fails the cast with
        // ClassCastException.
        return routeAnalysis.getRouteStartTime().getMillis() * -1L;
    }

    static {
        INSTANCE = new NewestFirstKey();
    }

    private NewestFirstKey() {
    }
}

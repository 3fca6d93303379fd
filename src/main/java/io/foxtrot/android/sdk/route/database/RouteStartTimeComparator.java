/*
 * Orders stored routes by ascending start time and breaks ties by id.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.deps.google.guava.collect.ComparisonChain;

import java.util.Comparator;

public final class RouteStartTimeComparator implements Comparator<FlowRoute> {

    public static final RouteStartTimeComparator INSTANCE = new RouteStartTimeComparator();

    private RouteStartTimeComparator() {}

    @Override
    public int compare(FlowRoute route1, FlowRoute route2) {
        // Start times are compared in epoch milliseconds. Two routes starting in the same
        // millisecond fall back to id order, so id "a" sorts before id "b". A null start time
        // throws NullPointerException.
        return ComparisonChain.start()
                .compare(route1.getStartTime().getMillis(), route2.getStartTime().getMillis())
                .compare(route1.getId(), route2.getId())
                .result();
    }
}

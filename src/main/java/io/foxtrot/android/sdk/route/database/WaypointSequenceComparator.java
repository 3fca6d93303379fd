/*
 * Orders FlowWaypoints by ascending sequence number.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowWaypoint;

import java.util.Comparator;

public final class WaypointSequenceComparator implements Comparator<FlowWaypoint> {

    public static final WaypointSequenceComparator INSTANCE = new WaypointSequenceComparator();

    private WaypointSequenceComparator() {
    }

    @Override
    public int compare(FlowWaypoint o1, FlowWaypoint o2) {
        // Integer.compare avoids the overflow of subtraction. With Integer.MIN_VALUE and 1, o1
        // minus o2 would wrap to a positive number and reverse the order.
        return Integer.compare(o1.getSequence(), o2.getSequence());
    }

}

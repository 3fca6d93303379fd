/*
 * Database model for a time window, storing start and end as Dates and converting them to and from
 * DateTime, optionally tied to a waypoint by id through setWaypointId.
 */
package io.foxtrot.android.sdk.models.route;

import com.raizlabs.android.dbflow.structure.BaseModel;

import io.foxtrot.common.core.models.route.OptimizedTimeWindow;
import io.foxtrot.common.core.utils.ClockUtils;

import java.util.Arrays;
import java.util.Date;

import org.joda.time.DateTime;

public class FlowOperatingHours extends BaseModel implements OptimizedTimeWindow {
    /**
     * Not assigned by create, so it stays 0 on new instances.
     */
    long id;
    Date start;
    Date end;
    String waypoint;

    @Deprecated
    public FlowOperatingHours() {
    }

    public static FlowOperatingHours create(DateTime start, DateTime end) {
        return new FlowOperatingHours(start, end);
    }

    private FlowOperatingHours(DateTime start, DateTime end) {
        this.start = start.toDate();
        this.end = end.toDate();
    }

    @Override
    public DateTime getEnd() {
        return ClockUtils.fromDate(end);
    }

    @Override
    public DateTime getStart() {
        return ClockUtils.fromDate(start);
    }

    public FlowOperatingHours setWaypointId(String waypointId) {
        this.waypoint = waypointId;
        return this;
    }

    /**
     * Only start and end are carried; id and waypoint are left at their defaults.
     */
    public FlowOperatingHours copy() {
        return FlowOperatingHours.create(getStart(), getEnd());
    }

    /**
     * Equality depends on start and end alone; id and waypoint are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof FlowOperatingHours)) {
            return false;
        }

        FlowOperatingHours other = (FlowOperatingHours) obj;
        return io.foxtrot.deps.google.guava.base.Objects.equal(start, other.start) && io.foxtrot.deps.google.guava.base.Objects.equal(end, other.end);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id, start, end});
    }
}

/*
 * Answers questions about a waypoint from its deliveries, leaving per-delivery status and
 * completeness to DeliveryUtils. Latest-attempt lookups gather each delivery's latest attempt and
 * take the one with the greatest timestamp. The file also holds checks on whether a waypoint is a
 * customer stop and on driving-time limits.
 */
package io.foxtrot.foxtrot.delivery;

import app.shared.util.AppBootstrap;
import io.foxtrot.deps.annimon.stream.Stream;

import com.google.common.base.Optional;
import com.google.common.collect.Ordering;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class WaypointUtils {
    /**
     * The (0, 0) location that isCustomerLocation rules out as a customer stop.
     */
    public static Location originLocation = Location.create(0, 0);

    /**
     * This ordering does no null handling, so every attempt it compares must have a timestamp, or
     * compareTo throws NullPointerException.
     */
    private static Ordering<OptimizedDeliveryAttempt> attemptTimestampOrdering = new Ordering<OptimizedDeliveryAttempt>() {
        @Override
        public int compare(OptimizedDeliveryAttempt arg0, OptimizedDeliveryAttempt arg1) {
            return arg0.getTimestamp().compareTo(arg1.getTimestamp());
        }
    };

    /**
     * True if any delivery's getStatus2 result equals the given status. Because getStatus2 returns
     * only FAILED, SUCCESSFUL, AUTHORIZE_REATTEMPT, VISIT_LATER or absent, any other status gives
     * false.
     */
    public static boolean hasDeliveryWithStatus(OptimizedWaypoint waypoint, DeliveryStatus status) {
        Collection<OptimizedDelivery> deliveries = waypoint.getDeliveries();
        if (deliveries.isEmpty()) {
            return false;
        }

        for (OptimizedDelivery delivery : deliveries) {
            Optional<DeliveryStatus> deliveryStatusOptional = DeliveryUtils.getStatus2(delivery);
            if (deliveryStatusOptional.isPresent() && deliveryStatusOptional.get() == status) {
                return true;
            }
        }

        return false;
    }

    /**
     * True as soon as one delivery is incomplete. A waypoint with no deliveries gives false.
     */
    public static boolean hasIncompleteDelivery(OptimizedWaypoint waypoint) {
        for (OptimizedDelivery delivery : waypoint.getDeliveries()) {
            if (!DeliveryUtils.isComplete(delivery)) {
                return true;
            }
        }
        return false;
    }

    public static Optional<OptimizedDeliveryAttempt> getLatestAttempt(OptimizedWaypoint waypoint) {
        if (waypoint.getDeliveries().size() < 1) {
            return Optional.absent();
        }
        // Deliveries without a latest attempt are skipped, and attempts that are equal collapse in
        // the set before the maximum is taken.
        HashSet<OptimizedDeliveryAttempt> set = new HashSet<>();
        for (OptimizedDelivery deliveries: waypoint.getDeliveries()) {
            Optional<OptimizedDeliveryAttempt> attempt = Optional.fromNullable(deliveries.getLatestAttempt());
            if (attempt.isPresent()) {
                set.add(attempt.get());
            }
        }
        if (set.isEmpty()) {
            return Optional.absent();
        }
        return Optional.of(attemptTimestampOrdering.max(set));
    }

    public static Optional<DateTime> getLatestTimestamp(OptimizedWaypoint waypoint) {
        Collection<OptimizedDelivery> deliveries = waypoint.getDeliveries();
        if (deliveries == null || deliveries.isEmpty()) {
            return Optional.absent();
        }
        else {
            Optional<OptimizedDeliveryAttempt> latestAttempt = getLatestAttempt(waypoint);
            if (!latestAttempt.isPresent()) {
                return Optional.absent();
            }
            // The result is the timestamp of whichever delivery's latest attempt is newest across
            // the waypoint.
            return Optional.of(latestAttempt.get().getTimestamp());
        }
    }

    public static Set<String> getCompleteDeliveryIds(OptimizedWaypoint waypoint) {
        return Stream.of(waypoint.getDeliveries())
                .filterNot(DeliveryUtils::isComplete)
                .map(OptimizedDelivery::getId)
                .collect(RouteUtils.toImmutableSetCollector());
    }

    public static boolean isCustomerLocation(OptimizedWaypoint waypoint, OptimizedRoute route) {
        // A waypoint counts as a customer stop only when its location is set, is not the (0, 0)
        // origin, and is not the same place as the route's starting or ending warehouse. Both
        // warehouses must be present on the route.
        return waypoint.getLocation() != null && !waypoint.getLocation().equals(originLocation)
                && !AppBootstrap.isSameLocation(waypoint.getLocation(), route.getStartingWarehouse().getLocation())
                && !AppBootstrap.isSameLocation(waypoint.getLocation(), route.getEndingWarehouse().getLocation());
    }

    public static boolean exceedsTwentyMinutes(Long drivingTime) {
        // Twenty minutes is 1200 seconds, so drivingTime is in seconds. Exactly 1200 gives false,
        // and null gives false.
        return drivingTime != null && drivingTime > TimeUnit.MINUTES.toSeconds(20);
    }
}

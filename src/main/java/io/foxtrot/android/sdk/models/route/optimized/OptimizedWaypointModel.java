/*
 * Holds an immutable snapshot of one optimized route waypoint. fromWaypoint copies every scalar
 * value from any OptimizedWaypoint and converts its deliveries and operating hours into model
 * lists. All fields are final and are set once by the private constructor, which only fromWaypoint
 * calls. equals, hashCode and toString each cover all fifteen fields, so two models built from
 * equal data with equal nested models compare equal.
 */
package io.foxtrot.android.sdk.models.route.optimized;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedOperatingHours;
import io.foxtrot.common.core.models.route.OptimizedTimeWindow;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

/**
 * Implements OptimizedWaypoint by plain field reads; no getter computes or converts anything.
 */
public class OptimizedWaypointModel implements OptimizedWaypoint {

    private final String id;
    private final Location location;
    private final String name;
    private final String address;
    private final String customerId;
    private final DateTime eta;
    private final Long serviceTimeInSeconds;
    private final Long distanceInMetersFromPreviousWaypoint;
    private final Long timeInSecondsFromPreviousWaypoint;
    private final String contactEmail;
    private final String contactPhone;
    private final String contactName;
    /**
     * The wildcard lets it hold the List<OptimizedDeliveryModel> built by fromWaypoint, and
     * getDeliveries casts it back to Collection<OptimizedDelivery>.
     */
    private final List<? extends OptimizedDelivery> deliveries;
    /**
     * Serves both getOperatingHours and getTimeWindows; it holds OptimizedTimeWindowModel
     * elements, which those two getters expose under different element types.
     */
    private final List<? extends OptimizedOperatingHours> operatingHours;
    private final Long waitingTimeInSeconds;

    /**
     * Stores references as given, without copying or validating, so null values pass straight
     * through to the getters.
     */
    private OptimizedWaypointModel(String id, Location location, String name, String address,
                                   String customerId, DateTime eta,
                                   Long serviceTimeInSeconds, Long distanceInMetersFromPreviousWaypoint,
                                   Long timeInSecondsFromPreviousWaypoint,
                                   List<OptimizedDeliveryModel> deliveries,
                                   List<OptimizedTimeWindowModel> operatingHours,
                                   String contactEmail, String contactPhone, String contactName,
                                   Long waitingTimeInSeconds) {
        this.id = id;
        this.location = location;
        this.name = name;
        this.address = address;
        this.customerId = customerId;
        this.eta = eta;
        this.serviceTimeInSeconds = serviceTimeInSeconds;
        this.distanceInMetersFromPreviousWaypoint = distanceInMetersFromPreviousWaypoint;
        this.timeInSecondsFromPreviousWaypoint = timeInSecondsFromPreviousWaypoint;
        this.deliveries = deliveries;
        this.operatingHours = operatingHours;
        this.contactEmail = contactEmail;
        this.contactPhone = contactPhone;
        this.contactName = contactName;
        this.waitingTimeInSeconds = waitingTimeInSeconds;
    }

    /**
     * Copies scalar values exactly as the source returns them, nulls included, and maps each
     * delivery through OptimizedDeliveryModel.fromDelivery and each operating-hours entry through
     * OptimizedTimeWindowModel.fromOperatingHours, in iteration order. The arguments must follow
     * the constructor's order, where deliveries and operating hours come before the three contact
     * fields.
     */
    public static OptimizedWaypointModel fromWaypoint(OptimizedWaypoint waypoint) {

        return new OptimizedWaypointModel(
            waypoint.getId(),
            waypoint.getLocation(),
            waypoint.getName(),
            waypoint.getAddress(),
            waypoint.getCustomerId(),
            waypoint.getEta(),
            waypoint.getServiceTimeInSeconds(),
            waypoint.getDistanceInMetersFromPreviousWaypoint(),
            waypoint.getTimeInSecondsFromPreviousWaypoint(),
            Stream.of(waypoint.getDeliveries()).map(OptimizedDeliveryModel::fromDelivery).collect(StreamCollectors.toList()),
            Stream.of(waypoint.getOperatingHours()).map(OptimizedTimeWindowModel::fromOperatingHours).collect(StreamCollectors.toList()),
            waypoint.getContactEmail(), waypoint.getContactPhone(), waypoint.getContactName(),
            waypoint.getWaitingTimeInSeconds()
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The exact class test, rather than instanceof, means a subclass instance never equals an
        // OptimizedWaypointModel, which keeps equals symmetric.
        if (obj == null || OptimizedWaypointModel.class != obj.getClass()) {
            return false;
        }

        final OptimizedWaypointModel that = (OptimizedWaypointModel) obj;
        // Null fields compare equal to null, and the two lists compare by the List contract,
        // element by element in order.
        return Objects.equals(this.id, that.id)
               && Objects.equals(this.location, that.location)
               && Objects.equals(this.name, that.name)
               && Objects.equals(this.address, that.address)
               && Objects.equals(this.customerId, that.customerId)
               && Objects.equals(this.eta, that.eta)
               && Objects.equals(this.serviceTimeInSeconds, that.serviceTimeInSeconds)
               && Objects.equals(this.distanceInMetersFromPreviousWaypoint, that.distanceInMetersFromPreviousWaypoint)
               && Objects.equals(this.timeInSecondsFromPreviousWaypoint, that.timeInSecondsFromPreviousWaypoint)
               && Objects.equals(this.deliveries, that.deliveries)
               && Objects.equals(this.operatingHours, that.operatingHours)
               && Objects.equals(this.contactEmail, that.contactEmail)
               && Objects.equals(this.contactPhone, that.contactPhone)
               && Objects.equals(this.contactName, that.contactName)
               && Objects.equals(this.waitingTimeInSeconds, that.waitingTimeInSeconds);
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public Collection<OptimizedDelivery> getDeliveries() {
        // Returns the stored list itself under a wider element type; no copy is made here, so
        // every call yields the same instance.
        return (Collection<OptimizedDelivery>) deliveries;
    }

    @Override
    public String getContactEmail() {
        return contactEmail;
    }

    @Override
    public String getContactName() {
        return contactName;
    }

    @Override
    public String getContactPhone() {
        return contactPhone;
    }

    @Override
    public String getCustomerId() {
        return customerId;
    }

    @Override
    public Long getDistanceInMetersFromPreviousWaypoint() {
        return distanceInMetersFromPreviousWaypoint;
    }

    @Override
    public DateTime getEta() {
        return eta;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Collection<OptimizedOperatingHours> getOperatingHours() {
        // Returns the same list instance as getTimeWindows, since both read the one operatingHours
        // field.
        return (Collection<OptimizedOperatingHours>) operatingHours;
    }

    @Override
    public Long getServiceTimeInSeconds() {
        return serviceTimeInSeconds;
    }

    @Override
    public Long getTimeInSecondsFromPreviousWaypoint() {
        return timeInSecondsFromPreviousWaypoint;
    }

    @Override
    public Collection<OptimizedTimeWindow> getTimeWindows() {
        // Exposes the operatingHours list again, typed as time windows; its elements are the
        // OptimizedTimeWindowModel instances created in fromWaypoint.
        return (Collection<OptimizedTimeWindow>) operatingHours;
    }

    @Override
    public Long getWaitingTimeInSeconds() {
        return waitingTimeInSeconds;
    }

    @Override
    public int hashCode() {
        // Hashes the same fifteen fields that equals compares, so equal models always share a hash
        // code.
        return Objects.hash(
            this.id,
            this.location,
            this.name,
            this.address,
            this.customerId,
            this.eta,
            this.serviceTimeInSeconds,
            this.distanceInMetersFromPreviousWaypoint,
            this.timeInSecondsFromPreviousWaypoint,
            this.deliveries,
            this.operatingHours,
            this.contactEmail,
            this.contactPhone,
            this.contactName,
            this.waitingTimeInSeconds);
    }

    @Override
    public String toString() {
        // Each label matches its field name except for contactEmail and contactPhone, which print
        // as email and phone.
        MoreObjects.ToStringHelper toString = MoreObjects.toStringHelper(this);
        toString.add("id", this.id);
        toString.add("location", this.location);
        toString.add("name", this.name);
        toString.add("address", this.address);
        toString.add("customerId", this.customerId);
        toString.add("eta", this.eta);
        toString.add("serviceTimeInSeconds", this.serviceTimeInSeconds);
        toString.add("distanceInMetersFromPreviousWaypoint", this.distanceInMetersFromPreviousWaypoint);
        toString.add("timeInSecondsFromPreviousWaypoint", this.timeInSecondsFromPreviousWaypoint);
        toString.add("deliveries", this.deliveries);
        toString.add("operatingHours", this.operatingHours);
        toString.add("email", this.contactEmail);
        toString.add("phone", this.contactPhone);
        toString.add("contactName", this.contactName);
        toString.add("waitingTimeInSeconds", this.waitingTimeInSeconds);
        return toString.toString();
    }
}

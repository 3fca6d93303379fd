/*
 * Immutable delivery stop implementing InternalWaypoint. It holds identity, customer and contact
 * data; an optional address, eta, location, service time and waiting time; the leg distance and
 * time from the previous stop; its deliveries; and its time windows. Optional fields are stored as
 * Optional, and each getter unwraps them to a nullable value. The two lists are frozen in the
 * constructor and handed out as fresh interface-typed copies. Instances come from the nested
 * Builder, whose build validates the required fields and runs the service and waiting time
 * validators; toBuilder reloads all sixteen fields into a new Builder for editing.
 */
package io.foxtrot.android.sdk.network.route;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.InternalDelivery;
import io.foxtrot.common.core.models.route.InternalWaypoint;
import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedTimeWindow;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.joda.time.DateTime;

import static io.foxtrot.deps.google.guava.base.Objects.equal;

public class Waypoint2 implements InternalWaypoint
{
  private final Long foxId;
  private final String id;
  private final String customerId;
  private final String name;
  /**
   * address, eta, location and both second counts are held as Optional; empty means unknown, and
   * the matching getter then returns null.
   */
  private final Optional<String> address;
  private final Optional<DateTime> eta;
  private final Optional<Location> location;
  private final Optional<Long> serviceTimeInSeconds;
  private final Long distanceInMetersFromPreviousWaypoint;
  private final Long timeInSecondsFromPreviousWaypoint;
  /**
   * Immutable after construction; each element is a RouteAttempts, which copyDeliveries and
   * getInternalDeliveries widen to the OptimizedDelivery and InternalDelivery types.
   */
  private final List<RouteAttempts> deliveries;
  private final List<TimeWindow> timeWindows;
  private final String contactEmail;
  private final String contactPhone;
  private final String contactName;
  private final Optional<Long> waitingTimeInSeconds;

  Waypoint2(Long foxId, String id, String customerId, String name, Optional<String> address, Optional<DateTime> eta,
      Optional<Location> location, Optional<Long> serviceTimeInSeconds, Long distanceInMetersFromPreviousWaypoint,
      Long timeInSecondsFromPreviousWaypoint, List deliveries, List timeWindows, String contactEmail,
      String contactPhone, String contactName, Optional<Long> waitingTimeInSeconds)
  {
    this.foxId = foxId;
    this.id = id;
    this.customerId = customerId;
    this.name = name;
    this.address = address;
    this.eta = eta;
    this.location = location;
    this.serviceTimeInSeconds = serviceTimeInSeconds;
    this.distanceInMetersFromPreviousWaypoint = distanceInMetersFromPreviousWaypoint;
    this.timeInSecondsFromPreviousWaypoint = timeInSecondsFromPreviousWaypoint;
    // Freezing here means a later edit to the builder's lists cannot change this waypoint; Guava's
    // copyOf throws on a null element.
    this.deliveries = ImmutableList.copyOf(deliveries);
    this.timeWindows = ImmutableList.copyOf(timeWindows);
    this.contactEmail = contactEmail;
    this.contactPhone = contactPhone;
    this.contactName = contactName;
    this.waitingTimeInSeconds = waitingTimeInSeconds;
  }

  /**
   * Widening copy: ImmutableList.copyOf builds a list of the interface type from the stored
   * List<RouteAttempts>, which cannot be returned under that type directly.
   */
  public List<OptimizedDelivery> copyDeliveries()
  {
    return ImmutableList.copyOf(deliveries);
  }

  /**
   * Returns the stored immutable list itself, with its concrete element type and without copying.
   */
  public List<RouteAttempts> getInternalDeliveryItems()
  {
    return deliveries;
  }

  /**
   * Compares all sixteen fields; the Optional fields compare by their contents, so two empty
   * Optionals match.
   */
  @Override public boolean equals(Object obj)
  {
    if (this == obj) return true;
    if (!(obj instanceof Waypoint2)) return false;
    Waypoint2 other = (Waypoint2) obj;
    return equal(foxId, other.foxId) && equal(id, other.id) && equal(location, other.location)
        && equal(name, other.name) && equal(address, other.address) && equal(customerId, other.customerId)
        && equal(eta, other.eta) && equal(serviceTimeInSeconds, other.serviceTimeInSeconds)
        && equal(distanceInMetersFromPreviousWaypoint, other.distanceInMetersFromPreviousWaypoint)
        && equal(timeInSecondsFromPreviousWaypoint, other.timeInSecondsFromPreviousWaypoint)
        && equal(deliveries, other.deliveries) && equal(timeWindows, other.timeWindows)
        && equal(contactEmail, other.contactEmail) && equal(contactPhone, other.contactPhone)
        && equal(contactName, other.contactName) && equal(waitingTimeInSeconds, other.waitingTimeInSeconds);
  }

  @Override public String getAddress()
  {
    // Returns null when the address is empty; build accepts an empty Optional here because it
    // checks only the Optional itself for null.
    return address.orElse(null);
  }

  @Override public String getContactEmail()
  {
    return contactEmail;
  }

  @Override public String getContactName()
  {
    return contactName;
  }

  @Override public String getContactPhone()
  {
    return contactPhone;
  }

  @Override public String getCustomerId()
  {
    return customerId;
  }

  /**
   * Raw Collection copy of the same deliveries that getInternalDeliveries returns.
   */
  @Override public Collection getDeliveries()
  {
    return ImmutableList.copyOf(deliveries);
  }

  @Override public Long getDistanceInMetersFromPreviousWaypoint()
  {
    return distanceInMetersFromPreviousWaypoint;
  }

  @Override public DateTime getEta()
  {
    return eta.orElse(null);
  }

  @Override public Long getFoxId()
  {
    return foxId;
  }

  @Override public String getId()
  {
    return id;
  }

  @Override public List<InternalDelivery> getInternalDeliveries()
  {
    return ImmutableList.copyOf(deliveries);
  }

  @Override public Location getLocation()
  {
    return location.orElse(null);
  }

  @Override public String getName()
  {
    return name;
  }

  /**
   * Same time windows as getTimeWindows, returned as a raw Collection copy.
   */
  @Override public Collection getOperatingHours()
  {
    return ImmutableList.copyOf(timeWindows);
  }

  @Override public Long getServiceTimeInSeconds()
  {
    return serviceTimeInSeconds.orElse(null);
  }

  @Override public Long getTimeInSecondsFromPreviousWaypoint()
  {
    return timeInSecondsFromPreviousWaypoint;
  }

  @Override public Collection<OptimizedTimeWindow> getTimeWindows()
  {
    return ImmutableList.copyOf(timeWindows);
  }

  @Override public Long getWaitingTimeInSeconds()
  {
    return waitingTimeInSeconds.orElse(null);
  }

  /**
   * Hashes twelve of the sixteen fields, leaving out the three contact strings and
   * waitingTimeInSeconds; equals still compares those, so equal waypoints hash alike, and
   * waypoints that differ only there simply collide.
   */
  @Override public int hashCode()
  {
    return java.util.Arrays.hashCode(new Object[]{foxId, id, location, name, address, customerId, eta,
      serviceTimeInSeconds, distanceInMetersFromPreviousWaypoint, timeInSecondsFromPreviousWaypoint, deliveries,
      timeWindows});
  }

  public static Builder builder()
  {
    return new Builder();
  }

  /**
   * Copies every field into a new Builder, with both lists as fresh ArrayLists, so edits to the
   * builder never touch this waypoint; building it unchanged gives an equal waypoint if the checks
   * pass.
   */
  public Builder toBuilder()
  {
    Builder builder = new Builder();
    builder.setFoxId(this.foxId);
    builder.setId(this.id);
    builder.setCustomerId(this.customerId);
    builder.setAddress(this.address);
    builder.setDeliveries(Lists.newArrayList(this.deliveries));
    builder.setDistanceInMetersFromPreviousWaypoint(this.distanceInMetersFromPreviousWaypoint);
    builder.setEta(this.eta);
    builder.setLocation(this.location);
    builder.setName(this.name);
    builder.setServiceTimeInSeconds(this.serviceTimeInSeconds);
    builder.setTimeInSecondsFromPreviousWaypoint(this.timeInSecondsFromPreviousWaypoint);
    builder.setTimeWindows(Lists.newArrayList(this.timeWindows));
    builder.setContactEmail(this.contactEmail);
    builder.setContactPhone(this.contactPhone);
    builder.setContactName(this.contactName);
    builder.setWaitingTimeInSeconds(this.waitingTimeInSeconds);
    return builder;
  }

  public static class Builder
  {
    Builder()
    {
    }

    private Long foxId;
    private String id;
    private Optional<Location> location;
    private String name;
    private Optional<String> address;
    private String customerId;
    private Optional<DateTime> eta;
    private Optional<Long> serviceTimeInSeconds;
    private Long distanceInMetersFromPreviousWaypoint;
    private Long timeInSecondsFromPreviousWaypoint;
    private String contactEmail;
    private String contactPhone;
    private String contactName;
    /**
     * The lists start empty and waitingTimeInSeconds starts as Optional.empty(), so those may be
     * left unset; the other Optional fields start null, and build rejects a null address or
     * location and dereferences serviceTimeInSeconds.
     */
    private List<RouteAttempts> deliveries = new ArrayList<RouteAttempts>();
    private List<TimeWindow> timeWindows = new ArrayList<TimeWindow>();
    private Optional<Long> waitingTimeInSeconds = Optional.empty();

    /**
     * Throws NullPointerException on the first missing required field in the order below, and
     * IllegalArgumentException for an empty delivery list; time windows may be empty.
     */
    public Waypoint2 build(boolean requiresPostSynchronization)
    {
      // foxId is required only when requiresPostSynchronization is false; with true, a builder
      // with foxId unset still builds, and getFoxId returns null.
      if (!requiresPostSynchronization)
      {
        Preconditions.checkNotNull(this.foxId, "foxId cannot be null");
      }

      Preconditions.checkNotNull(name, "name cannot be null");
      Preconditions.checkNotNull(address, "address cannot be null");
      Preconditions.checkNotNull(id, "clientId cannot be null");
      Preconditions.checkNotNull(customerId, "externalId cannot be null");
      Preconditions.checkNotNull(location, "location cannot be null");
      Preconditions.checkNotNull(deliveries, "deliveries cannot be null");
      // At least one delivery is required; the default empty list passes the null check above but
      // fails here.
      Preconditions.checkArgument(!deliveries.isEmpty(), "deliveries cannot be empty");
      Preconditions.checkNotNull(timeWindows, "operatingHours cannot be null");

      // Each present value is passed to its validator, and an empty Optional skips validation;
      // serviceTimeInSeconds has no default, so it must be set before this call, even if only to
      // Optional.empty().
      serviceTimeInSeconds.ifPresent(ServiceTimeValidator.INSTANCE);
      waitingTimeInSeconds.ifPresent(WaitingTimeValidator.INSTANCE);

      return new Waypoint2(foxId, id, customerId, name, address, eta, location, serviceTimeInSeconds,
          distanceInMetersFromPreviousWaypoint, timeInSecondsFromPreviousWaypoint, deliveries, timeWindows, contactEmail,
          contactPhone, contactName, waitingTimeInSeconds);
    }

    public Builder setAddress(Optional<String> address)
    {
      this.address = address;
      return this;
    }

    public Builder setId(String id)
    {
      this.id = id;
      return this;
    }

    public Builder setContactName(String contactName)
    {
      this.contactName = contactName;
      return this;
    }

    /**
     * Copies into a mutable ArrayList so later changes to the caller's list do not reach the
     * builder; setTimeWindows does the same.
     */
    public Builder setDeliveries(List<RouteAttempts> deliveries)
    {
      this.deliveries = Lists.newArrayList(deliveries);
      return this;
    }

    public Builder setDistanceInMetersFromPreviousWaypoint(Long distanceInMetersFromPreviousWaypoint)
    {
      this.distanceInMetersFromPreviousWaypoint = distanceInMetersFromPreviousWaypoint;
      return this;
    }

    public Builder setContactEmail(String contactEmail)
    {
      this.contactEmail = contactEmail;
      return this;
    }

    public Builder setEta(Optional<DateTime> eta)
    {
      this.eta = eta;
      return this;
    }

    public Builder setCustomerId(String customerId)
    {
      this.customerId = customerId;
      return this;
    }

    public Builder setFoxId(Long foxId)
    {
      this.foxId = foxId;
      return this;
    }

    public Builder setLocation(Optional<Location> location)
    {
      this.location = location;
      return this;
    }

    public Builder setName(String name)
    {
      this.name = name;
      return this;
    }

    public Builder setTimeWindows(List<TimeWindow> timeWindows)
    {
      this.timeWindows = Lists.newArrayList(timeWindows);
      return this;
    }

    public Builder setContactPhone(String contactPhone)
    {
      this.contactPhone = contactPhone;
      return this;
    }

    public Builder setServiceTimeInSeconds(Optional<Long> serviceTimeInSeconds)
    {
      this.serviceTimeInSeconds = serviceTimeInSeconds;
      return this;
    }

    public Builder setTimeInSecondsFromPreviousWaypoint(Long timeInSecondsFromPreviousWaypoint)
    {
      this.timeInSecondsFromPreviousWaypoint = timeInSecondsFromPreviousWaypoint;
      return this;
    }

    public Builder setWaitingTimeInSeconds(Optional<Long> waitingTimeInSeconds)
    {
      this.waitingTimeInSeconds = waitingTimeInSeconds;
      return this;
    }
  }
}

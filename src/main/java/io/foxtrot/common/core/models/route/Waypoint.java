/*
 * Holds an immutable stop on a route: a name, a customer id, an optional location and address, an
 * optional service time, its deliveries and its operating hours. Instances come only from the
 * nested Builder, whose build checks name and address length, required fields, a non-empty
 * delivery list and a non-negative service time. Optional fields are stored as Optional values,
 * but the getters return null for absent ones. Deliveries and operating hours are copied into
 * immutable lists at construction.
 */
package io.foxtrot.common.core.models.route;

import static io.foxtrot.deps.google.guava.base.Objects.equal;
import static io.foxtrot.deps.google.guava.base.Preconditions.checkArgument;
import static io.foxtrot.deps.google.guava.base.Preconditions.checkNotNull;

import androidx.annotation.Keep;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Waypoint {
  public static Builder builder() {
    return new Builder();
  }

  private final Optional<Location> location;
  private final String name;
  private final Optional<String> address;
  private final String customerId;
  /**
   * Null when the builder had no service time set.
   */
  private final Long serviceTimeInSeconds;
  private final Collection<Delivery> deliveries;
  private final Collection<OperatingHours> operatingHours;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Waypoint)) return false;
    Waypoint waypoint = (Waypoint) o;
    // Compares all seven fields; deliveries and operating hours compare as lists, so their order
    // matters.
    return
        equal(location, waypoint.location) &&
            equal(name, waypoint.name) &&
            equal(address, waypoint.address) &&
            equal(operatingHours, waypoint.operatingHours) &&
            equal(customerId, waypoint.customerId) &&
            equal(serviceTimeInSeconds, waypoint.serviceTimeInSeconds) &&
            equal(deliveries, waypoint.deliveries);
  }

  /**
   * Returns {@link #address}.
   */
  public String getAddress() {
    // Returns null, not an empty Optional, when no address was set.
    return address.orElse(null);
  }

  /**
   * Returns {@link #customerId}.
   */
  public String getCustomerId() {
    return customerId;
  }

  /**
   * Returns {@link #deliveries}.
   */
  public Collection<Delivery> getDeliveries() {
    return deliveries;
  }

  /**
   * Returns {@link #location}.
   */
  public Location getLocation() {
    // Returns null when no location was set.
    return location.orElse(null);
  }

  /**
   * Returns {@link #name}.
   */
  public String getName() {
    return name;
  }

  /**
   * Returns {@link #operatingHours}.
   */
  public Collection<OperatingHours> getOperatingHours() {
    return operatingHours;
  }

  /**
   * Returns {@link #serviceTimeInSeconds}.
   */
  public Long getServiceTimeInSeconds() {
    return serviceTimeInSeconds;
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares.
    return Arrays.hashCode(new Object[] {
        location,
        name,
        address,
        customerId,
        serviceTimeInSeconds,
        deliveries,
        operatingHours});
  }

  private Waypoint(
      Optional<Location> location,
      String name,
      Optional<String> address,
      String customerId,
      Long serviceTimeInSeconds,
      Collection<Delivery> deliveries,
      Collection<OperatingHours> operatingHours) {
    this.location = location;
    this.name = name;
    this.address = address;
    this.customerId = customerId;
    this.serviceTimeInSeconds = serviceTimeInSeconds;
    // Copies into immutable lists so the waypoint does not share the builder's lists; null
    // elements make ImmutableList.copyOf throw a NullPointerException.
    this.deliveries = ImmutableList.copyOf(deliveries);
    this.operatingHours = ImmutableList.copyOf(operatingHours);
  }

  @Keep
  public static final class Builder {
    private Optional<Location> location = Optional.empty();
    private String name;
    private Optional<String> address = Optional.empty();
    private String customerId;
    /**
     * Kept as an Optional so build can tell an unset value from a set one and validate only the
     * latter.
     */
    private Optional<Long> serviceTimeInSeconds = Optional.empty();
    private Collection<Delivery> deliveries = new ArrayList<>();
    private Collection<OperatingHours> operatingHours = new ArrayList<>();

    /**
     * Adds a {@link Delivery} to the {@link #deliveries} collection.
     */
    public Builder addDelivery(Delivery delivery) {
      deliveries.add(delivery);
      return this;
    }

    /**
     * Unlike Route and TimeWindow, this build does not go through Analytics.trackCall.
     */
    public Waypoint build() {
      checkNotNull(name, "name cannot be null");
      checkArgument(
          name.length() <= 200,
          "name cannot contain more than 200 characters");
      // Address is optional, so the 200-character limit applies only when one is set.
      if (address.isPresent()) {
        checkArgument(
            address.get().length() <= 200,
            "address cannot contain more than 200 characters");
      }
      checkNotNull(customerId, "customerId cannot be null");
      checkNotNull(deliveries, "deliveries cannot be null");
      checkArgument(!deliveries.isEmpty(), "deliveries cannot be empty");
      // Operating hours may be empty; only deliveries must be non-empty.
      checkNotNull(operatingHours, "operatingHours cannot be null");

      // Runs the validator only when a service time was set; for example 300 passes, while -1
      // throws IllegalArgumentException.
      serviceTimeInSeconds.ifPresent(ServiceTimeValidator.INSTANCE);

      return new Waypoint(
          location,
          name,
          address,
          customerId,
          this.serviceTimeInSeconds.orElse(null),
          deliveries,
          operatingHours);
    }

    /**
     * Sets {@link #address}.
     */
    public Builder setAddress(String address) {
      // Passing null clears a previously set address.
      this.address = Optional.ofNullable(address);
      return this;
    }

    /**
     * Sets {@link #customerId}.
     */
    public Builder setCustomerId(String customerId) {
      this.customerId = customerId;
      return this;
    }

    /**
     * Sets {@link #deliveries}.
     */
    public Builder setDeliveries(Collection<Delivery> deliveries) {
      // Copies the argument so later addDelivery calls do not change the caller's collection.
      this.deliveries = Lists.newArrayList(deliveries);
      return this;
    }

    /**
     * Sets {@link #location}.
     */
    public Builder setLocation(Location location) {
      this.location = Optional.ofNullable(location);
      return this;
    }

    /**
     * Sets {@link #name}.
     */
    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    /**
     * Sets {@link #operatingHours}.
     */
    public Builder setOperatingHours(Collection<OperatingHours> operatingHours) {
      this.operatingHours = Lists.newArrayList(operatingHours);
      return this;
    }

    /**
     * Sets {@link #serviceTimeInSeconds}.
     */
    public Builder setServiceTimeInSeconds(Long serviceTimeInSeconds) {
      // Uses Optional.of, so null is not accepted here, unlike setAddress and setLocation, which
      // treat null as absent.
      this.serviceTimeInSeconds = Optional.of(serviceTimeInSeconds);
      return this;
    }

    private Builder() { }
  }
}

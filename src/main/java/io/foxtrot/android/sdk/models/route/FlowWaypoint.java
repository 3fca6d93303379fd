/*
 * Represents one stop on a route as a database model, exposing its data through InternalWaypoint.
 * Objects made by create get an id and sequence, receive their deliveries and operating hours
 * through consumer objects bound to this waypoint, and get the remaining fields from chainable
 * setters. Objects made with the no-argument constructor start with null lists, so the delivery
 * and operating-hours getters query them by waypoint id on first use and cache the result. copy
 * rebuilds a waypoint from copied child lists plus the same setters, and equals and hashCode cover
 * the same eighteen fields, leaving out the route id.
 */
package io.foxtrot.android.sdk.models.route;

import static io.foxtrot.deps.google.guava.base.Objects.equal;

import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.BaseModel;

import io.foxtrot.android.sdk.models.UniqueIdHolder;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.InternalDelivery;
import io.foxtrot.common.core.models.route.InternalWaypoint;
import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedOperatingHours;
import io.foxtrot.common.core.models.route.OptimizedTimeWindow;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class FlowWaypoint extends BaseModel implements InternalWaypoint {
  String id;

  Long foxId;

  Double latitude;
  Double longitude;

  String name;
  String address;
  String phone;
  String email;
  String contactName;
  String customerId;
  String route;

  Integer sequence;

  Date eta;
  Long serviceTimeInSeconds;
  Long distanceInMetersFromPreviousWaypoint;
  Long timeInSecondsFromPreviousWaypoint;
  Long waitingTimeInSeconds;

  List<FlowDelivery> deliveries;
  List<FlowOperatingHours> operatingHours;

  /**
   * Draws a fresh id from UniqueIdHolder, unlike copy, which reuses the existing id.
   */
  public static FlowWaypoint create(int sequence, List<FlowDelivery> deliveries, List<FlowOperatingHours> operatingHours) {
    return create(UniqueIdHolder.getUniqueId(), sequence, deliveries, operatingHours);
  }

  public FlowWaypoint copy() {
    // Each delivery and operating-hours entry is copied, so the new waypoint does not share child
    // objects with this one.
    List<FlowDelivery> copyDeliveries = Stream.of(getFlowDeliveries())
      .map(FlowDelivery::copy).collect(StreamCollectors.toList());
    List<FlowOperatingHours> copyOperatingHours = Stream.of(getFlowOperatingHours())
      .map(FlowOperatingHours::copy).collect(StreamCollectors.toList());

    // Location, address and service time go through Optional.ofNullable, so a null value leaves
    // the copy's matching field unset rather than failing.
    return create(id, sequence, copyDeliveries, copyOperatingHours)
      .setFoxId(foxId)
      .setLocation(Optional.ofNullable(getLocation()))
      .setCustomerId(customerId)
      .setName(name)
      .setAddress(Optional.ofNullable(getAddress()))
      .setEta(getEta().toDate())
      .setServiceTimeInSeconds(Optional.ofNullable(getServiceTimeInSeconds()))

      .setTimeInSecondsFromPreviousWaypoint(timeInSecondsFromPreviousWaypoint)
      .setDistanceInMetersFromPreviousWaypoint(distanceInMetersFromPreviousWaypoint)

      .setEmail(email)
      .setPhone(phone)
      .setContactName(contactName)
      .setWaitingTimeInSeconds(waitingTimeInSeconds);
  }

  @Override public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof FlowWaypoint)) return false;
    final FlowWaypoint waypoint = (FlowWaypoint) other;
    // True only when every listed field matches. The lists are compared as raw fields, so a
    // waypoint whose lists have not been loaded yet holds null there and differs from one whose
    // lists have been loaded.
    return !(
        !equal(id, waypoint.id)
        || !equal(foxId, waypoint.foxId)
        || !equal(latitude, waypoint.latitude)
        || !equal(longitude, waypoint.longitude)
        || !equal(name, waypoint.name)
        || !equal(address, waypoint.address)
        || !equal(customerId, waypoint.customerId)
        || !equal(eta, waypoint.eta)
        || !equal(serviceTimeInSeconds, waypoint.serviceTimeInSeconds)
        || !equal(distanceInMetersFromPreviousWaypoint, waypoint.distanceInMetersFromPreviousWaypoint)
        || !equal(timeInSecondsFromPreviousWaypoint, waypoint.timeInSecondsFromPreviousWaypoint)
        || !equal(deliveries, waypoint.deliveries)
        || !equal(operatingHours, waypoint.operatingHours)
        || !equal(sequence, waypoint.sequence)
        || !equal(email, waypoint.email)
        || !equal(phone, waypoint.phone)
        || !equal(contactName, waypoint.contactName)
        || !equal(waitingTimeInSeconds, waypoint.waitingTimeInSeconds)
    );
  }

  @Override public String getId() { return id; }

  @Override public Long getFoxId() { return foxId; }

  @Override public String getName() { return name; }

  @Override public String getAddress() { return address; }

  @Override public String getContactPhone() { return phone; }

  @Override public String getContactEmail() { return email; }

  @Override public String getContactName() { return contactName; }

  @Override public String getCustomerId() { return customerId; }

  @Override public Long getServiceTimeInSeconds() { return serviceTimeInSeconds; }

  @Override public Long getDistanceInMetersFromPreviousWaypoint() {
    return distanceInMetersFromPreviousWaypoint;
  }

  @Override public Long getTimeInSecondsFromPreviousWaypoint() {
    return timeInSecondsFromPreviousWaypoint;
  }

  @Override public Long getWaitingTimeInSeconds() { return waitingTimeInSeconds; }

  @Override public List<OptimizedDelivery> getDeliveries() {
    // Goes through getFlowDeliveries, so this may trigger the database query.
    return ImmutableList.copyOf(getFlowDeliveries());
  }

  // Loads the deliveries of this waypoint from the database on first access.
  public List<FlowDelivery> getFlowDeliveries() {
    if (deliveries == null) {
      // The result is stored even when empty, and an empty list is non-null, so a waypoint with no
      // deliveries queries only once.
      deliveries = new Where<>(new From<>(new Select(), FlowDelivery.class), FlowDeliveryAdapter.waypointIdProperty.is(id))
        .queryList();
    }

    // Returns a fresh immutable copy on each call, so callers cannot change the cached list.
    return ImmutableList.copyOf(deliveries);
  }

  @Override public Location getLocation() {
    // Both coordinates must be present. If either is null, no Location is built.
    if (latitude != null && longitude != null) {
      return Location.create(latitude, longitude);
    }
    return null;
  }

  @Override public DateTime getEta() {
    return eta == null ? null : ClockUtils.fromDate(eta);
  }

  @Override public List<OptimizedOperatingHours> getOperatingHours() {
    return ImmutableList.copyOf(getFlowOperatingHours());
  }

  // Loads the operating hours of this waypoint from the database on first access.
  public List<FlowOperatingHours> getFlowOperatingHours() {
    if (operatingHours == null) {
      // The result is cached like deliveries, but the getter returns the cached list itself rather
      // than a copy.
      operatingHours = new Where<>(new From<>(new Select(), FlowOperatingHours.class), FlowOperatingHoursTable.waypointIdColumn.is(id))
        .queryList();
    }

    return operatingHours;
  }

  @Override public List<InternalDelivery> getInternalDeliveries() {
    // Reads the field directly instead of calling getFlowDeliveries, so no query is made here.
    return ImmutableList.copyOf(deliveries);
  }

  @Override public Collection<OptimizedTimeWindow> getTimeWindows() {
    return ImmutableList.copyOf(getFlowOperatingHours());
  }

  public Integer getSequence() {
    return sequence;
  }

  public String getRouteId() {
    return route;
  }

  @Override public int hashCode() {
    // Hashes the same eighteen fields that equals compares, so waypoints that are equal also hash
    // alike.
    return Arrays.hashCode(new Object[] {
      id, foxId, latitude, longitude, name, address, customerId, eta,
      serviceTimeInSeconds, distanceInMetersFromPreviousWaypoint, timeInSecondsFromPreviousWaypoint,
      deliveries, operatingHours, sequence, email, phone, contactName, waitingTimeInSeconds
    });
  }

  public FlowWaypoint setAddress(Optional<String> address) {
    // An absent Optional leaves the current address unchanged. A present value is passed to a
    // WaypointAddressConsumer bound to this waypoint.
    address.ifPresent(new WaypointAddressConsumer(this));
    return this;
  }

  public FlowWaypoint setContactName(String contactName) {
    this.contactName = contactName;
    return this;
  }

  public FlowWaypoint setCustomerId(String id) {
    this.customerId = id;
    return this;
  }

  public FlowWaypoint setDistanceInMetersFromPreviousWaypoint(Long distanceInMeters) {
    this.distanceInMetersFromPreviousWaypoint = distanceInMeters;
    return this;
  }

  public FlowWaypoint setEmail(String email) {
    this.email = email;
    return this;
  }

  public FlowWaypoint setEta(Date eta) {
    this.eta = eta;
    return this;
  }

  public FlowWaypoint setFoxId(Long foxId) {
    this.foxId = foxId;
    return this;
  }

  public FlowWaypoint setLocation(Optional<Location> location) {
    // An absent location leaves latitude and longitude as they are, which keeps getLocation
    // returning null for a new object.
    location.ifPresent(new WaypointLocationConsumer(this));
    return this;
  }

  public FlowWaypoint setName(String name) {
    this.name = name;
    return this;
  }

  public FlowWaypoint setOperatingHours(List<FlowOperatingHours> operatingHours) {
    this.operatingHours = operatingHours;
    return this;
  }

  public FlowWaypoint setPhone(String phone) {
    this.phone = phone;
    return this;
  }

  public FlowWaypoint setRouteId(String route) {
    this.route = route;
    return this;
  }

  public FlowWaypoint setSequence(Integer sequence) {
    this.sequence = sequence;
    return this;
  }

  public FlowWaypoint setServiceTimeInSeconds(Optional<Long> serviceTimeInSeconds) {
    // An absent Optional is ignored, so the current service time is kept.
    serviceTimeInSeconds.ifPresent(new WaypointServiceTimeConsumer(this));
    return this;
  }

  public FlowWaypoint setTimeInSecondsFromPreviousWaypoint(Long timeInSeconds) {
    this.timeInSecondsFromPreviousWaypoint = timeInSeconds;
    return this;
  }

  public FlowWaypoint setWaitingTimeInSeconds(Long waitingTimeInSeconds) {
    this.waitingTimeInSeconds = waitingTimeInSeconds;
    return this;
  }

  private FlowWaypoint(String id, int sequence, List<FlowDelivery> deliveries,
    List<FlowOperatingHours> operatingHours
  ) {
    this.id = id;
    this.sequence = sequence;
    // Both lists start empty and non-null, so waypoints built here never fall back to the database
    // query in the list getters.
    this.deliveries = new ArrayList<>();
    this.operatingHours = new ArrayList<>();

    // Each item is handed to a consumer bound to this waypoint, rather than the argument list
    // being stored directly.
    Stream.of(deliveries)
      .forEach(new WaypointDeliveryConsumer(this));
    Stream.of(operatingHours)
      .forEach(new WaypointOperatingHoursConsumer(this));
  }

  public static FlowWaypoint create(String id, int sequence, List<FlowDelivery> deliveries,
    List<FlowOperatingHours> operatingHours
  ) {
    return new FlowWaypoint(id, sequence, deliveries, operatingHours);
  }

  /**
   * Leaves every field null, including both lists, so the first call to a list getter loads them
   * from the database.
   */
  @Deprecated public FlowWaypoint() {}
}

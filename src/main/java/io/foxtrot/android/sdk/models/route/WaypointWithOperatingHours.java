/*
 * Presents a DeliveryAttempt2 as a ScheduledDeliveryAttempt by pairing it with optional operating
 * hours. Every getter except getOperatingHours forwards to the wrapped delivery, so the wrapper
 * adds no delivery data of its own. Instances come only from the two static factories: create
 * takes the hours as given, while createWithoutHours supplies an empty Optional. Equality and
 * hashing both depend on the delivery and the hours together.
 */
package io.foxtrot.android.sdk.models.route;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.OperatingHours;
import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.common.core.models.route.version.OptimizedRouteVersion;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Arrays;

import org.joda.time.DateTime;

import app.shared.util.AppBootstrap;

public final class WaypointWithOperatingHours implements ScheduledDeliveryAttempt {
  private final DeliveryAttempt2 delivery;

  private final Optional<OperatingHours> operatingHours;

  /**
   * Stores both arguments as given, without checks; passing a null Optional would break callers of
   * getOperatingHours.
   */
  private WaypointWithOperatingHours(DeliveryAttempt2 delivery, Optional<OperatingHours> operatingHours) {

    this.delivery = delivery;
    this.operatingHours = operatingHours;
  }

  public DeliveryCode getDeliveryCode() {
    return delivery.getDeliveryCode();
  }

  public Long getFoxId() {
    return delivery.getFoxId();
  }

  public String getId() {
    return delivery.getId();
  }

  public Optional<Location> getLocation() {
    return delivery.getLocation();
  }

  public String getNotes() {
    return delivery.getNotes();
  }

  public Optional<OperatingHours> getOperatingHours() {
    return this.operatingHours;
  }

  public Double getQuantity() {
    return delivery.getQuantity();
  }

  public DeliveryStatus getStatus() {
    return delivery.getStatus();
  }

  public DateTime getTimestamp() {
    return delivery.getTimestamp();
  }

  public OptimizedRouteVersion getVisibleRouteVersion() {
    return delivery.getVisibleRouteVersion();
  }

  /**
   * Two wrappers are equal only when their deliveries and their operating hours both compare equal
   * through AppBootstrap.equal.
   */
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof WaypointWithOperatingHours))
      return false;
    WaypointWithOperatingHours other = (WaypointWithOperatingHours)obj;
    if (!AppBootstrap.equal(this.delivery, other.delivery))
      return false;
    if (!AppBootstrap.equal(this.operatingHours, other.operatingHours))
      return false;
    return true;
  }

  /**
   * Hashes the same two fields that equals compares, so any field added to one must be added to
   * the other.
   */
  public int hashCode() {
    return Arrays.hashCode(new Object[] { this.delivery, this.operatingHours });
  }

  public Boolean isValid() {
    return this.delivery.isValid();
  }

  public Integer routeVersion() {
    return this.delivery.routeVersion();
  }

  public static WaypointWithOperatingHours create(DeliveryAttempt2 delivery, Optional<OperatingHours> operatingHours) {
    return new WaypointWithOperatingHours(delivery, operatingHours);
  }

  /**
   * Uses Optional.empty() instead of null, so callers can test getOperatingHours().isPresent()
   * without a null check.
   */
  public static WaypointWithOperatingHours createWithoutHours(DeliveryAttempt2 delivery) {
    return new WaypointWithOperatingHours(delivery, Optional.empty());
  }
}

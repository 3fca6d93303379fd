/*
 * Immutable value copy of a delivery attempt. fromAttempt reads every getter of an
 * OptimizedDeliveryAttempt into a new instance, so the copy can be compared, hashed and printed
 * field by field. OptimizedDeliveryModel builds its attempt list through this factory, and
 * DeliveryAttemptTimeComparator orders these copies by timestamp.
 */
package io.foxtrot.android.sdk.models.route.optimized;

import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.models.route.version.OptimizedRouteVersion;
import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Objects;

import org.joda.time.DateTime;

public class OptimizedDeliveryAttemptModel implements OptimizedDeliveryAttempt {
  private final String id;
  private final DeliveryStatus status;
  private final DateTime timestamp;
  private final String notes;
  private final DeliveryCode deliveryCode;
  private final OptimizedRouteVersion visibleRouteVersion;
  private final Double quantity;

  private OptimizedDeliveryAttemptModel(String id, DeliveryStatus status, DateTime timestamp, String notes, DeliveryCode deliveryCode, OptimizedRouteVersion visibleRouteVersion, Double quantity) {
    this.id = id;
    this.status = status;
    this.timestamp = timestamp;
    this.notes = notes;
    this.deliveryCode = deliveryCode;
    this.visibleRouteVersion = visibleRouteVersion;
    this.quantity = quantity;
  }

  /**
   * Stores whatever the source getters return, without copying those values here; no field is
   * checked for null.
   */
  public static OptimizedDeliveryAttemptModel fromAttempt(OptimizedDeliveryAttempt attempt) {
    return new OptimizedDeliveryAttemptModel(attempt.getId(), attempt.getStatus(),
        attempt.getTimestamp(), attempt.getNotes(), attempt.getDeliveryCode(),
        attempt.getVisibleRouteVersion(), attempt.getQuantity());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing getClass rather than using instanceof means an instance never equals a subclass
    // instance, even one with equal fields.
    if (o == null || getClass() != o.getClass()) return false;
    OptimizedDeliveryAttemptModel that = (OptimizedDeliveryAttemptModel) o;
    // status is compared by reference, while every other field uses Objects.equals, which treats
    // two nulls as equal.
    return Objects.equals(id, that.id) &&
        status == that.status &&
        Objects.equals(timestamp, that.timestamp) &&
        Objects.equals(notes, that.notes) &&
        Objects.equals(deliveryCode, that.deliveryCode) &&
        Objects.equals(visibleRouteVersion, that.visibleRouteVersion) &&
        Objects.equals(quantity, that.quantity);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, only in a different order, so equal
    // objects get equal hash codes.
    return Objects.hash(id, status, timestamp, notes, visibleRouteVersion, deliveryCode, quantity);
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public DeliveryStatus getStatus() {
    return status;
  }

  @Override
  public DateTime getTimestamp() {
    return timestamp;
  }

  @Override
  public String getNotes() {
    return notes;
  }

  @Override
  public DeliveryCode getDeliveryCode() {
    return deliveryCode;
  }

  @Override
  public OptimizedRouteVersion getVisibleRouteVersion() {
    return visibleRouteVersion;
  }

  @Override
  public Double getQuantity() {
    return quantity;
  }

  @Override
  public String toString() {
    final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
    helper.add("id", id);
    helper.add("status", status);
    helper.add("timestamp", timestamp);
    helper.add("notes", notes);
    helper.add("deliveryCode", deliveryCode);
    // The label is routeVersion, not the field name visibleRouteVersion.
    helper.add("routeVersion", visibleRouteVersion);
    helper.add("quantity", quantity);
    return helper.toString();
  }
}

/*
 * Pairs a route's DeviceToken with one RouteAccountingRecord, the cash accounting captured for
 * that route. Code outside the package obtains instances from Builder, which refuses to build
 * until both values are set. RouteAccountingAdapter maps them to nested JSON.
 */
package io.foxtrot.invoices.accounting;

import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

import java.util.Objects;

/**
 * Route accounting operation.
 */
public class RouteAccounting {
  private final RouteAccountingRecord record;
  private final DeviceToken routeId;

  /**
   * The argument order (routeId, record) differs from the field declaration order, and the
   * constructor does no null checks of its own.
   */
  RouteAccounting(DeviceToken routeId, RouteAccountingRecord record) {
    this.routeId = routeId;
    this.record = record;
  }

  public static Builder builder() {
    return new Builder();
  }

  public RouteAccountingRecord getRecord() {
    return record;
  }

  public DeviceToken getRouteId() {
    return routeId;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) return true;
    if (object == null || RouteAccounting.class != object.getClass()) return false;
    RouteAccounting other = (RouteAccounting) object;
    // Equality and the hash both rest on routeId and record, so two operations for the same route
    // with different records are distinct.
    return Objects.equals(this.routeId, other.routeId)
      && Objects.equals(this.record, other.record);
  }

  @Override
  public int hashCode() {
    return Objects.hash(routeId, record);
  }

  @Override
  public String toString() {
    // Output looks like RouteAccounting{routeId=..., record=...}, relying on each value's own
    // toString.
    MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
    helper.add("routeId", routeId);
    helper.add("record", record);
    return helper.toString();
  }

  public static class Builder {
    private RouteAccountingRecord record;
    private DeviceToken routeId;

    Builder() {
    }

    public RouteAccounting build() {
      Preconditions.checkNotNull(routeId, "routeId cannot be null");
      Preconditions.checkNotNull(record, "record cannot be null");
      return new RouteAccounting(routeId, record);
    }

    public Builder setRecord(RouteAccountingRecord record) {
      this.record = record;
      return this;
    }

    public Builder setRouteId(DeviceToken routeId) {
      this.routeId = routeId;
      return this;
    }
  }
}

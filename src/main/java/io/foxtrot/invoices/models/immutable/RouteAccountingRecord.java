/*
 * Records cash received on a route against a cash container, as an immutable value that only
 * Builder can create. The builder gives each record a random UUID id unless setId overrides it,
 * and build rejects any missing field. equals, hashCode and toString cover all three fields.
 */
package io.foxtrot.invoices.models.immutable;

import androidx.annotation.Keep;

import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Objects;
import java.util.UUID;

@Keep
public class RouteAccountingRecord {
  private final String id;
  /**
   * Kept as a primitive int of cents, for example 2550 for 25.50; the builder holds it boxed so an
   * unset amount can be detected.
   */
  private final int cashReceivedCents;
  private final String cashContainerId;

  public static Builder builder() {
    return new Builder();
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RouteAccountingRecord that = (RouteAccountingRecord) o;
    // Objects.equals boxes the two int amounts and compares them by value.
    return Objects.equals(id, that.id)
        && Objects.equals(cashReceivedCents, that.cashReceivedCents)
        && Objects.equals(cashContainerId, that.cashContainerId);
  }

  public String getCashContainerId() {
    return cashContainerId;
  }

  public int getCashReceivedCents() {
    return cashReceivedCents;
  }

  public String getId() {
    return id;
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, cashReceivedCents, cashContainerId);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("id", id)
        .add("cashReceivedCents", cashReceivedCents)
        .add("cashContainerId", cashContainerId)
        .toString();
  }

  private RouteAccountingRecord(String id, int cashReceivedCents, String cashContainerId) {
    this.id = id;
    this.cashReceivedCents = cashReceivedCents;
    this.cashContainerId = cashContainerId;
  }

  @Keep
  public static class Builder {
    private String cashContainerId;
    /**
     * Boxed so an amount that was never set stays null and build can reject it, while an explicit
     * 0 is accepted.
     */
    private Integer cashReceivedCents;
    /**
     * Generated once per Builder instance, so calling build twice on the same builder yields
     * records with the same id.
     */
    private String id = UUID.randomUUID().toString();

    public RouteAccountingRecord build() {
      // Fails only if setId(null) was called, since the default is already a UUID string.
      Preconditions.checkNotNull(this.id, "id cannot be null");
      Preconditions.checkNotNull(this.cashReceivedCents, "cashReceivedCents cannot be null");
      Preconditions.checkNotNull(this.cashContainerId, "cashContainerId cannot be null");
      // cashReceivedCents unboxes to int here; the check above ensures it is non-null at this
      // point.
      return new RouteAccountingRecord(this.id, this.cashReceivedCents, this.cashContainerId);
    }

    public Builder setCashContainerId(String cashContainerId) {
      this.cashContainerId = cashContainerId;
      return this;
    }

    public Builder setCashReceivedCents(int cashReceivedCents) {
      this.cashReceivedCents = cashReceivedCents;
      return this;
    }

    public Builder setId(String id) {
      this.id = id;
      return this;
    }

    private Builder() {}
  }
}

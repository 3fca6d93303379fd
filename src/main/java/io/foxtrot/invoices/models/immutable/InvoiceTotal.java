/*
 * Wraps a cent amount as an immutable value. Both constructors are private, so every instance
 * comes from Builder, whose build rejects a missing amount. add returns a new total and leaves
 * both operands unchanged, with ZERO as a shared starting value for sums.
 */
package io.foxtrot.invoices.models.immutable;

import androidx.annotation.Keep;

import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Objects;

@Keep
public class InvoiceTotal {
  /**
   * Shared zero total for starting a sum: ZERO.add of 150 cents, then of 250 cents, ends at 400
   * cents.
   */
  public static final InvoiceTotal ZERO = InvoiceTotal.builder()
      .setTotalPriceCents(0L)
      .build();

  private final Long totalPriceCents;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unboxes both Long amounts and adds them, so a null argument throws NullPointerException and a
   * sum beyond the long range wraps silently; the result goes through the builder, e.g. 150 + 250
   * gives a new total of 400.
   */
  public InvoiceTotal add(InvoiceTotal total) {
    return InvoiceTotal.builder()
        .setTotalPriceCents(this.totalPriceCents + total.getTotalPriceCents())
        .build();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InvoiceTotal that = (InvoiceTotal) o;
    return Objects.equals(totalPriceCents, that.totalPriceCents);
  }

  public Long getTotalPriceCents() {
    return totalPriceCents;
  }

  @Override
  public int hashCode() {
    return Objects.hash(totalPriceCents);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("totalPriceCents", totalPriceCents)
        .toString();
  }

  private InvoiceTotal(Long totalPriceCents) {
    this.totalPriceCents = totalPriceCents;
  }

  @Keep
  public static class Builder {
    private Long totalPriceCents;

    public InvoiceTotal build() {
      Preconditions.checkNotNull(this.totalPriceCents, "totalPriceCents cannot be null");
      return new InvoiceTotal(this.totalPriceCents);
    }

    public Builder setTotalPriceCents(Long totalPriceCents) {
      this.totalPriceCents = totalPriceCents;
      return this;
    }

    private Builder() { }
  }
}

/*
 * Immutable value copy of a delivery and its attempts. fromDelivery copies the id, product and
 * quantity, and turns each source attempt into an OptimizedDeliveryAttemptModel. getLatestAttempt
 * picks the newest attempt using DeliveryAttemptTimeComparator.
 */
package io.foxtrot.android.sdk.models.route.optimized;

import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class OptimizedDeliveryModel implements OptimizedDelivery {
  private final String id;
  private final String product;
  private final Double quantity;
  private final List<? extends OptimizedDeliveryAttempt> deliveryAttempts;

  private OptimizedDeliveryModel(String id, String product, Double quantity, List<OptimizedDeliveryAttemptModel> deliveryAttempts) {
    this.id = id;
    this.product = product;
    this.quantity = quantity;
    this.deliveryAttempts = deliveryAttempts;
  }

  /**
   * A null attempt list from the source becomes an empty list, so later code here can stream
   * deliveryAttempts without a null check.
   */
  public static OptimizedDeliveryModel fromDelivery(OptimizedDelivery delivery) {
    return new OptimizedDeliveryModel(delivery.getId(),
        delivery.getProduct(),
        delivery.getQuantity(),
        Stream.of((delivery.getDeliveryAttempts() != null) ? delivery.getDeliveryAttempts() : Collections.<OptimizedDeliveryAttempt>emptyList())
            .map(OptimizedDeliveryAttemptModel::fromAttempt)
            .collect(StreamCollectors.toList()));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    OptimizedDeliveryModel that = (OptimizedDeliveryModel) o;
    // Attempt lists compare with List.equals, so the same attempts in a different order make the
    // deliveries unequal.
    return Objects.equals(id, that.id) &&
        Objects.equals(product, that.product) &&
        Objects.equals(quantity, that.quantity) &&
        Objects.equals(deliveryAttempts, that.deliveryAttempts);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, product, quantity, deliveryAttempts);
  }

  @Override
  public List<OptimizedDeliveryAttempt> getDeliveryAttempts() {
    // The cast is unchecked; the stored list holds OptimizedDeliveryAttemptModel elements built by
    // fromDelivery.
    return (List<OptimizedDeliveryAttempt>) deliveryAttempts;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public OptimizedDeliveryAttempt getLatestAttempt() {
    // Picks the attempt with the greatest timestamp: for attempts at 1000 and 2000 ms it returns
    // the 2000 ms one. With no attempts it returns null.
    return Stream.of(deliveryAttempts).max(DeliveryAttemptTimeComparator.INSTANCE).orElse(null);
  }

  @Override
  public String getProduct() {
    return product;
  }

  @Override
  public Double getQuantity() {
    return quantity;
  }
}

/*
 * Represents one delivery, identified by a client id and a foxId that may be null, together with
 * its product and quantity, behind the InternalDelivery interface. The constructor copies the
 * given attempts into a new list sorted by timestamp, and every accessor works from that list.
 * getOrderedAttempts and getDeliveryAttempts return immutable copies, and getLatestAttempt picks
 * the newest valid attempt. The Builder holds its own mutable copy of the attempts, which
 * toBuilder seeds so a modified group can be rebuilt.
 */
package io.foxtrot.android.sdk.network.route;

import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.InternalDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.collect.Lists;
import io.foxtrot.deps.google.guava.base.Objects;

import java.util.Arrays;
import java.util.List;

public class RouteAttempts implements InternalDelivery {
    private final String clientId;
    /**
     * Null only when built with buildChecked(true).
     */
    private final Long foxId;
    private final String product;
    private final Double quantity;
    private final List<RouteAttempt> attempts;

    /**
     * Sorting uses the epoch millis key in ascending order, so attempts at 300, 100 and 200 are
     * stored as 100, 200, 300; the caller's list is not kept.
     */
    private RouteAttempts(Long foxId, String clientId, String product, Double quantity, List<RouteAttempt> attempts) {
        this.clientId = clientId;
        this.foxId = foxId;
        this.product = product;
        this.quantity = quantity;
        // attempts are kept ordered by timestamp
        this.attempts = (List<RouteAttempt>) Stream.of(attempts)
                .sortBy(AttemptTimestampMillis.INSTANCE)
                .collect(StreamCollectors.toList());
    }

    /**
     * Returns the stored sorted list itself rather than a copy.
     */
    public List<RouteAttempt> getAttempts() {
        return attempts;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.setClientId(clientId);
        builder.setFoxId(foxId);
        builder.setProduct(product);
        builder.setQuantity(quantity);
        // Passes a copy, and setAttempts copies again, so edits made on the builder never reach
        // this instance's list.
        builder.setAttempts(Lists.newArrayList(attempts));
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RouteAttempts)) {
            return false;
        }
        RouteAttempts that = (RouteAttempts) o;
        // Attempts are compared in sorted order, so groups built from the same attempts with
        // distinct timestamps are equal whatever order they were supplied in.
        return Objects.equal(clientId, that.clientId)
                && Objects.equal(foxId, that.foxId)
                && Objects.equal(product, that.product)
                && Objects.equal(quantity, that.quantity)
                && Objects.equal(attempts, that.attempts);
    }

    @Override
    public List<OptimizedDeliveryAttempt> getDeliveryAttempts() {
        // Builds its immutable copy from getOrderedAttempts, so both methods return the attempts
        // in timestamp order.
        return ImmutableList.copyOf(getOrderedAttempts());
    }

    @Override
    public Long getFoxId() {
        return foxId;
    }

    @Override
    public String getId() {
        return clientId;
    }

    // Latest valid attempt by timestamp, or null when there is none.
    @Override
    public OptimizedDeliveryAttempt getLatestAttempt() {
        if (attempts.size() > 0) {
            // Re-sorts the valid subset by timestamp and takes the last element. For example,
            // valid at 100, invalid at 300 and valid at 200 gives the attempt at 200, while all
            // invalid gives null.
            final List<RouteAttempt> validAttempts = (List<RouteAttempt>) Stream.of(attempts)
                    .filter(RouteAttempt::isValid)
                    .sortBy(AttemptTimestampKey.INSTANCE)
                    .collect(StreamCollectors.toList());
            return validAttempts.isEmpty() ? null : validAttempts.get(validAttempts.size() - 1);
        } else {
            return null;
        }
    }

    @Override
    public List<DeliveryAttempt2> getOrderedAttempts() {
        return ImmutableList.copyOf(attempts);
    }

    @Override
    public String getProduct() {
        return product;
    }

    @Override
    public Double getQuantity() {
        return quantity;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{clientId, foxId, product, quantity, attempts});
    }

    public static class Builder {
        private String clientId;
        private Long foxId;
        private String product;
        private Double quantity;
        /**
         * Null until setAttempts is called, so calling addAttempt first throws
         * NullPointerException.
         */
        private List<RouteAttempt> attempts;

        public Builder addAttempt(RouteAttempt routeAttempt) {
            attempts.add(routeAttempt);
            return this;
        }

        public RouteAttempts build() {
            return buildChecked(false);
        }

        public RouteAttempts buildChecked(boolean allowNullFoxId) {
            if (!allowNullFoxId) {
                Preconditions.checkNotNull(foxId, "foxId cannot be null");
            }
            Preconditions.checkNotNull(quantity, "quantity cannot be null");
            Preconditions.checkNotNull(product, "product cannot be null");
            Preconditions.checkNotNull(clientId, "clientId cannot be null");
            // An empty list is accepted, and getLatestAttempt then returns null.
            Preconditions.checkNotNull(attempts, "attempts cannot be null");

            return new RouteAttempts(foxId, clientId, product, quantity, attempts);
        }

        /**
         * Returns the builder's live list; any changes made to it are what build uses.
         */
        public List<RouteAttempt> getAttempts() {
            return attempts;
        }

        public Builder setAttempts(List<RouteAttempt> attempts) {
            // Copies the argument, so later changes to the caller's list do not affect the
            // builder.
            this.attempts = Lists.newArrayList(attempts);
            return this;
        }

        public Builder setClientId(String id) {
            clientId = id;
            return this;
        }

        public Builder setFoxId(Long id) {
            foxId = id;
            return this;
        }

        public Builder setProduct(String product) {
            this.product = product;
            return this;
        }

        public Builder setQuantity(Double amount) {
            quantity = amount;
            return this;
        }
    }
}

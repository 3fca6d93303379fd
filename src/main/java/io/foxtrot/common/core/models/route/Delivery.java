/*
 * Immutable product-and-quantity pair, created only through its Builder. Builder.build() rejects a
 * missing product, a product longer than 200 characters, or a missing quantity. equals and
 * hashCode both use the two fields.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;

import app.shared.util.AppBootstrap;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Arrays;

@Keep
public final class Delivery {
    private final String product;
    private final Double quantity;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Delivery)) return false;
        final Delivery delivery = (Delivery) o;
        return AppBootstrap.equal(product, delivery.product) &&
                AppBootstrap.equal(quantity, delivery.quantity);
    }

    public String getProduct() {
        return this.product;
    }

    public Double getQuantity() {
        return this.quantity;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.product, this.quantity});
    }

    @Override
    public String toString() {
        final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("product", this.product);
        helper.add("quantity", this.quantity);
        return helper.toString();
    }

    /**
     * Private, so build() is the only way to create an instance, and its checks always run first.
     */
    private Delivery(final String product, final Double quantity) {
        this.product = product;
        this.quantity = quantity;
    }

    @Keep
    public static final class Builder {
        /**
         * Both fields start null and stay null until their setters are called, so build() fails if
         * either setter was skipped.
         */
        private String product;
        private Double quantity;

        public Delivery build() {
            // Order matters: the null check runs before length() is read. A 200-character name
            // passes and 201 fails with IllegalArgumentException.
            Preconditions.checkNotNull(this.product, "product cannot be null");
            Preconditions.checkArgument(this.product.length() <= 200, "product name cannot contain more than 200 characters");

            Preconditions.checkNotNull(this.quantity, "quantity cannot be null");

            return new Delivery(this.product, this.quantity);
        }

        /**
         * No validation happens here; the value is checked only when build() runs.
         */
        public Builder setProduct(String product) {
            this.product = product;
            return this;
        }

        public Builder setQuantity(Double quantity) {
            this.quantity = quantity;
            return this;
        }
    }
}

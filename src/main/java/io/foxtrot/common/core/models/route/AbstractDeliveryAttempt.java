/*
 * Holds the shared, immutable state of a delivery outcome: a status, plus optional notes, delivery
 * code, route version and quantity, each kept wrapped in an Optional. Subclasses pass all five
 * values through the package-private constructor. The getters unwrap the Optionals, so callers see
 * null for an absent value. equals, hashCode and toString all cover the same five fields, which
 * keeps hashing consistent with equality.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.shared.util.AppBootstrap;
import io.foxtrot.common.core.models.route.version.OptimizedRouteVersion;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Arrays;

@Keep
public abstract class AbstractDeliveryAttempt {
    private final DeliveryStatus status;
    private final Optional<String> notes;
    private final Optional<DeliveryCode> deliveryCode;
    @NonNull
    private final Optional<OptimizedRouteVersion> optimizedRouteVersion;

    @NonNull
    private final Optional<Double> quantity;

    /**
     * Package-private, so only classes in this package can extend it. The builders in this package
     * pass Optional.empty() rather than null for each absent value, so the getters can call orElse
     * without a null check.
     */
    AbstractDeliveryAttempt(final DeliveryStatus status, final Optional<String> notes, final Optional<DeliveryCode> deliveryCode,
                            @NonNull final Optional<OptimizedRouteVersion> optimizedRouteVersion, @NonNull final Optional<Double> quantity) {
        this.status = status;
        this.notes = notes;
        this.deliveryCode = deliveryCode;
        this.optimizedRouteVersion = optimizedRouteVersion;
        this.quantity = quantity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbstractDeliveryAttempt)) return false;
        final AbstractDeliveryAttempt that = (AbstractDeliveryAttempt) o;
        // status is an enum constant, so == is enough here; the four optional fields are compared
        // as their Optional wrappers.
        return this.status == that.status &&
                AppBootstrap.equal(notes, that.notes) &&
                AppBootstrap.equal(deliveryCode, that.deliveryCode) &&
                AppBootstrap.equal(optimizedRouteVersion, that.optimizedRouteVersion) &&
                AppBootstrap.equal(quantity, that.quantity);
    }

    public DeliveryCode getDeliveryCode() {
        // Returns null when no code was set; for example, a DeliveryAttempt built without
        // setDeliveryCode returns null here.
        return deliveryCode.orElse(null);
    }

    public String getNotes() {
        return notes.orElse(null);
    }

    public OptimizedRouteVersion getOptimizedRouteVersion() {
        return optimizedRouteVersion.orElse(null);
    }

    public Double getQuantity() {
        return quantity.orElse(null);
    }

    public DeliveryStatus getStatus() {
        return this.status;
    }

    @Override
    public int hashCode() {
        // Hashes the Optional wrappers themselves, over exactly the fields that equals compares.
        return Arrays.hashCode(new Object[]{this.status, this.notes, this.deliveryCode, this.optimizedRouteVersion, this.quantity});
    }

    @Override
    public String toString() {
        // The Optionals are printed as wrappers, not as their unwrapped values.
        final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("status", this.status);
        helper.add("notes", this.notes);
        helper.add("deliveryCode", this.deliveryCode);
        helper.add("optimizedRouteVersion", this.optimizedRouteVersion);
        helper.add("quantity", quantity);
        return helper.toString();
    }
}

/*
 * Concrete delivery attempt whose status the caller chooses. Its Builder holds every optional
 * value as an Optional and validates before constructing. Only status is required. Notes are
 * capped at 1000 characters, while code, route version and quantity pass through unchecked.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.foxtrot.common.core.models.route.version.OptimizedRouteVersion;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

@Keep
public final class DeliveryAttempt extends AbstractDeliveryAttempt {
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so instances come only from Builder.build().
     */
    private DeliveryAttempt(final DeliveryStatus status, final Optional<String> notes, final Optional<DeliveryCode> deliveryCode,
                            @NonNull final Optional<OptimizedRouteVersion> optimizedRouteVersion,
                            @NonNull final Optional<Double> quantity) {
        super(status, notes, deliveryCode, optimizedRouteVersion, quantity);
    }

    @Keep
    public static final class Builder {
        /**
         * status starts null and must be set. The other fields default to Optional.empty(), so
         * build() never hands a null Optional to the base class.
         */
        private DeliveryStatus status;
        private Optional<String> notes = Optional.empty();
        private Optional<DeliveryCode> deliveryCode = Optional.empty();
        private Optional<OptimizedRouteVersion> optimizedRouteVersion = Optional.empty();
        private Optional<Double> quantity = Optional.empty();

        public DeliveryAttempt build() {
            // A missing status throws NullPointerException before the notes check runs.
            Preconditions.checkNotNull(this.status, "status cannot be null");

            // Notes are measured only when present, so null notes are allowed. 1000 characters
            // pass; 1001 throw IllegalArgumentException.
            if (this.notes.isPresent()) {
                Preconditions.checkArgument(this.notes.get().length() <= 1000, "notes cannot contain more than 1000 characters");
            }

            return new DeliveryAttempt(status, notes, deliveryCode, optimizedRouteVersion, quantity);
        }

        public Builder setDeliveryCode(DeliveryCode deliveryCode) {
            // ofNullable turns a null argument into an empty Optional, which also clears any code
            // set earlier.
            this.deliveryCode = Optional.ofNullable(deliveryCode);
            return this;
        }

        public Builder setNotes(String notes) {
            this.notes = Optional.ofNullable(notes);
            return this;
        }

        public Builder setQuantity(Double quantity) {
            this.quantity = Optional.ofNullable(quantity);
            return this;
        }

        public Builder setRouteVersion(OptimizedRouteVersion optimizedRouteVersion) {
            this.optimizedRouteVersion = Optional.ofNullable(optimizedRouteVersion);
            return this;
        }

        public Builder setStatus(DeliveryStatus status) {
            this.status = status;
            return this;
        }

        private Builder() {}
    }
}

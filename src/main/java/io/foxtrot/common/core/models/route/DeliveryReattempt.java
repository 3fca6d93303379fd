/*
 * Delivery outcome fixed to the AUTHORIZE_REATTEMPT status, carrying optional notes, code,
 * operating hours and route version. Its Builder validates notes inside Analytics.trackCall and
 * passes an empty quantity, so getQuantity on a built instance returns null. Hours can be set
 * directly or through setTimeWindow, which copies a window's start and end into a new
 * OperatingHours. The parent class then derives the time window back from those hours.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.foxtrot.common.core.analytics.Analytics;
import io.foxtrot.common.core.models.route.version.OptimizedRouteVersion;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

@Keep
public final class DeliveryReattempt extends AbstractDeliveryAttemptWithOperatingHours {
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Status is not a parameter: the constructor always supplies AUTHORIZE_REATTEMPT.
     */
    private DeliveryReattempt(final Optional<String> notes, final Optional<DeliveryCode> deliveryCode,
                              final Optional<OperatingHours> operatingHours, @NonNull final Optional<OptimizedRouteVersion> optimizedRouteVersion, @NonNull final Optional<Double> quantity) {
        super(DeliveryStatus.AUTHORIZE_REATTEMPT, notes, deliveryCode, operatingHours, optimizedRouteVersion, quantity);
    }

    @Keep
    public static final class Builder {
        /**
         * There are no status or quantity fields, since both are fixed by build() and the
         * constructor. Every field defaults to empty, so none reaches the parent as null.
         */
        private Optional<DeliveryCode> deliveryCode = Optional.empty();
        private Optional<OperatingHours> operatingHours = Optional.empty();
        private Optional<String> notes = Optional.empty();
        private Optional<OptimizedRouteVersion> optimizedRouteVersion = Optional.empty();

        public DeliveryReattempt build() {
            // Validation and construction run as the lambda passed to trackCall, labelled
            // "DeliveryReattempt.build()", and build() returns its result.
            return Analytics.trackCall("DeliveryReattempt.build()", () -> {
                // Null notes skip the check. 1000 characters pass; 1001 throw
                // IllegalArgumentException.
                if (this.notes.isPresent()) {
                    Preconditions.checkArgument(this.notes.get().length() <= 1000, "notes cannot contain more than 1000 characters");
                }

                return new DeliveryReattempt(notes, deliveryCode, operatingHours, optimizedRouteVersion, Optional.empty());
            });
        }

        public Builder setDeliveryCode(DeliveryCode deliveryCode) {
            this.deliveryCode = Optional.ofNullable(deliveryCode);
            return this;
        }

        public Builder setNotes(String notes) {
            this.notes = Optional.ofNullable(notes);
            return this;
        }

        /**
         * Please use {@link #setTimeWindow(TimeWindow)}
         */
        @Deprecated
        public Builder setOperatingHours(OperatingHours operatingHours) {
            // Passing null clears any hours set earlier, including ones from setTimeWindow,
            // because both setters write the same field.
            this.operatingHours = Optional.ofNullable(operatingHours);
            return this;
        }

        public Builder setRouteVersion(OptimizedRouteVersion optimizedRouteVersion) {
            this.optimizedRouteVersion = Optional.ofNullable(optimizedRouteVersion);
            return this;
        }

        public Builder setTimeWindow(TimeWindow timeWindow) {
            // timeWindow must be non-null, since its getters are called directly.
            // OperatingHours.build() rejects a null start or end and needs start strictly before
            // end. So a window whose start equals its end throws here, not later in build().
            this.operatingHours = Optional.ofNullable(OperatingHours.builder()
                    .setStart(timeWindow.getStart())
                    .setEnd(timeWindow.getEnd())
                    .build());
            return this;
        }

        private Builder() {}
    }
}

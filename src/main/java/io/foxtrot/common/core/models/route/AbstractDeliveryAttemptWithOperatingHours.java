/*
 * Adds optional operating hours to the base delivery attempt, plus a time window derived from them
 * once, in the constructor. The hours are the stored source: equals, hashCode and toString use
 * only them. getTimeWindow reads the copy converted through OperatingHoursToTimeWindowFunction.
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
public abstract class AbstractDeliveryAttemptWithOperatingHours extends AbstractDeliveryAttempt {
    private final Optional<OperatingHours> operatingHours;

    @NonNull
    private final Optional<TimeWindow> timeWindow;

    AbstractDeliveryAttemptWithOperatingHours(final DeliveryStatus status, final Optional<String> notes, final Optional<DeliveryCode> deliveryCode,
                                              final Optional<OperatingHours> operatingHours, @NonNull final Optional<OptimizedRouteVersion> optimizedRouteVersion,
                                              @NonNull final Optional<Double> quantity) {
        super(status, notes, deliveryCode, optimizedRouteVersion, quantity);

        this.operatingHours = operatingHours;
        // The window is computed only here and never updated. Empty hours map to an empty window,
        // so getTimeWindow then returns null.
        this.timeWindow = operatingHours.map(OperatingHoursToTimeWindowFunction.INSTANCE);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbstractDeliveryAttemptWithOperatingHours)) return false;
        // Base fields are checked first. timeWindow is left out because it is derived from
        // operatingHours.
        if (!super.equals(o)) return false;
        AbstractDeliveryAttemptWithOperatingHours that = (AbstractDeliveryAttemptWithOperatingHours) o;
        return AppBootstrap.equal(operatingHours, that.operatingHours);
    }

    /**
     * Please use {@link #getTimeWindow()}
     */
    @Deprecated
    public OperatingHours getOperatingHours() {
        return this.operatingHours.orElse(null);
    }

    public TimeWindow getTimeWindow() {
        return this.timeWindow.orElse(null);
    }

    @Override
    public int hashCode() {
        // Mixes the base hash with the hours, matching the fields that equals compares.
        return Arrays.hashCode(new Object[]{super.hashCode(), this.operatingHours});
    }

    @Override
    public String toString() {
        final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        // Nests the whole base-class string as an unnamed value.
        helper.addValue(super.toString());
        helper.add("operatingHours", this.operatingHours);
        return helper.toString();
    }
}

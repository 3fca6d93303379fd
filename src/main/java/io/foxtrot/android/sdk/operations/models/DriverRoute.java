/*
 * Immutable pairing of a Driver with an InternalRoute, created through a Builder that requires
 * both. Equality needs both parts equal, and the hash combines the same two fields, so instances
 * work as keys in hash-based collections. The constructor assigns the passed objects directly, so
 * the held objects are the ones given to the builder.
 */
package io.foxtrot.android.sdk.operations.models;

import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Arrays;

public final class DriverRoute {

    //
    //  Fields
    //

    private final Driver driver;
    private final InternalRoute route;

    private DriverRoute(final Driver driver, final InternalRoute route) {
        this.driver = driver;
        this.route = route;
    }

    //
    //  Static Methods
    //

    public static Builder builder() {
        return new Builder();
    }

    //
    //  Methods
    //

    public Driver getDriver() {
        return driver;
    }

    public InternalRoute getRoute() {
        return route;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DriverRoute)) {
            return false;
        }
        final DriverRoute other = (DriverRoute) o;
        // Objects.equal treats two nulls as equal, though build keeps both fields non-null.
        return io.foxtrot.deps.google.guava.base.Objects.equal(driver, other.driver) && io.foxtrot.deps.google.guava.base.Objects.equal(route, other.route);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{driver, route});
    }

    //
    //  Inner Classes
    //

    public static class Builder {

        private Driver driver;
        private InternalRoute route;

        private Builder() {
        }

        public DriverRoute build() {
            // The driver is checked first, so when both are missing the driver message is the one
            // thrown.
            Preconditions.checkNotNull(driver, "driver cannot be null");
            Preconditions.checkNotNull(route, "route cannot be null");
            return new DriverRoute(driver, route);
        }

        public Builder setDriver(final Driver driver) {
            this.driver = driver;
            return this;
        }

        /**
         * The last call wins; setting the route again before build replaces the earlier one.
         */
        public Builder setRoute(final InternalRoute internalRoute) {
            this.route = internalRoute;
            return this;
        }

    }

}

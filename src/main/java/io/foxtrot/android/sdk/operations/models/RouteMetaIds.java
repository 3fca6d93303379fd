/*
 * Immutable value holding a set of numeric ids, built only through its Builder. The builder copies
 * the given set into an ImmutableSet as soon as it is set, and build rejects a missing set, so
 * every built instance holds a non-null unmodifiable set. Equality and hash follow set equality,
 * so the order of ids never matters.
 */
package io.foxtrot.android.sdk.operations.models;

import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Set;

@Deprecated
public final class RouteMetaIds {

    //
    //  Fields
    //

    private final Set<Long> routeMetaIds;

    private RouteMetaIds(final Set<Long> routeMetaIds) {
        // No copy is made here because setRouteMetaIds already stored an ImmutableSet copy.
        this.routeMetaIds = routeMetaIds;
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

    public Set<Long> getRouteMetaIds() {
        return routeMetaIds;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RouteMetaIds)) {
            return false;
        }
        final RouteMetaIds other = (RouteMetaIds) o;
        return io.foxtrot.deps.google.guava.base.Objects.equal(routeMetaIds, other.routeMetaIds);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{routeMetaIds});
    }

    //
    //  Inner Class
    //

    public static class Builder {

        private Set<Long> routeMetaIds;

        private Builder() {
        }

        //
        //  Method
        //

        public RouteMetaIds build() {
            Preconditions.checkNotNull(routeMetaIds, "routeMetaIds cannot be null");
            return new RouteMetaIds(routeMetaIds);
        }

        public Builder setRouteMetaIds(final Set<Long> routeMetaIds) {
            // The copy happens at set time, so a null argument or a null element throws
            // NullPointerException here, before build is reached.
            this.routeMetaIds = ImmutableSet.copyOf(routeMetaIds);
            return this;
        }

    }

}

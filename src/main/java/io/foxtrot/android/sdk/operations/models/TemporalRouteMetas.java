/*
 * Immutable holder of a list of TemporalRouteMeta, built with TemporalRouteMetasBuilder, which
 * starts from an empty list so that build works without any setter call. Equality, hash and
 * toString all delegate to the list, so two holders are equal when their lists hold equal elements
 * in the same order. The list is stored as given, without copying.
 */
package io.foxtrot.android.sdk.operations.models;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class TemporalRouteMetas {

    //
    //  Fields
    //

    private final List<TemporalRouteMeta> temporalRouteMetas;

    private TemporalRouteMetas(List<TemporalRouteMeta> temporalRouteMetas) {
        this.temporalRouteMetas = temporalRouteMetas;
    }

    //
    //  Methods
    //

    public List<TemporalRouteMeta> getTemporalRouteMetas() {
        // Returns the stored list itself; with the builder default, this is the empty list from
        // Collections.emptyList.
        return temporalRouteMetas;
    }

    @Override
    public boolean equals(final Object o) {
        boolean r;
        if (this == o) {
            r = true;
        } else if (o == null || (TemporalRouteMetas.class != o.getClass())) {
            r = false;
        } else {
            final TemporalRouteMetas temporalRouteMetas1 = (TemporalRouteMetas) o;
            r = Objects.equals(this.temporalRouteMetas, temporalRouteMetas1.temporalRouteMetas);
        }
        return r;
    }

    @Override
    public int hashCode() {
        // Hashes only the list, which matches equals comparing only the lists.
        return Objects.hash(this.temporalRouteMetas);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("temporalRouteMetas", temporalRouteMetas)
                .toString();
    }

    //
    //  Inner Class
    //

    public static class TemporalRouteMetasBuilder {

        //
        //  Fields
        //

        private List<TemporalRouteMeta> temporalRouteMetas = Collections.emptyList();

        //
        //  Method
        //

        public TemporalRouteMetas build() {
            return new TemporalRouteMetas(temporalRouteMetas);
        }

        public TemporalRouteMetasBuilder setTemporalRouteMetas(final List<TemporalRouteMeta> temporalRouteMetas) {
            // A null argument is stored as is; equals then treats two null lists as equal, and
            // toString shows null.
            this.temporalRouteMetas = temporalRouteMetas;
            return this;
        }

    }

}

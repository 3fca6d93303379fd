/*
 * Holds a route version number as an immutable, serializable value whose equality and hash depend
 * only on that number.
 */
package io.foxtrot.common.core.models.route.version;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

@Keep
public final class OptimizedRouteVersion implements Serializable {
    private final int version;

    /**
     * Package-private, like the getter, so code outside this package creates and reads versions
     * through RouteVersionFactory.
     */
    OptimizedRouteVersion(int version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || OptimizedRouteVersion.class != o.getClass()) {
            return false;
        }
        OptimizedRouteVersion that = (OptimizedRouteVersion) o;
        return version == that.version;
    }

    int getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        return Objects.hash(version);
    }
}

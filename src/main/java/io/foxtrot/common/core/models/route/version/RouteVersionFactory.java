/*
 * Public way in for creating route versions and turning them back into numbers, using the
 * package-private constructor and getter.
 */
package io.foxtrot.common.core.models.route.version;

public class RouteVersionFactory {
    public static OptimizedRouteVersion create(int version) {
        return new OptimizedRouteVersion(version);
    }

    public static Integer toInteger(OptimizedRouteVersion version) {
        // A null version gives null instead of throwing.
        return version == null ? null : version.getVersion();
    }
}

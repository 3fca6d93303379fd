/*
 * Builds a map from route id to stored version, covering the route ids held as values of a given
 * map.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.HashMap;
import java.util.Map;

public final class RouteVersionMapper implements Function<DatabaseDefinition, Map<String, Integer>> {

    public final DbRouteRepository repository;

    public final Map<String, String> routeIds;

    public RouteVersionMapper(DbRouteRepository repository, Map<String, String> routeIds) {
        this.repository = repository;
        this.routeIds = routeIds;
    }

    @Override
    public Map<String, Integer> apply(DatabaseDefinition rwwrapper) {
        Map<String, Integer> routeVersions = new HashMap<String, Integer>();
        // Values can repeat, so each route is looked up only once. For example, {d1=r1, d2=r1,
        // d3=r2} needs two lookups and gives keys r1 and r2. A route id that is not found throws
        // NotFoundException.
        for (String routeId : routeIds.values()) {
            if (!routeVersions.containsKey(routeId)) {
                routeVersions.put(routeId, repository.findRoute(routeId).orElseThrow(NotFoundException::new).getVersion());
            }
        }
        return routeVersions;
    }
}

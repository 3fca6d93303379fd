/*
 * Stateless converter from an analytics RouteAnalysis to a ReadAnalysis database row that keeps
 * only the route id and the start time in milliseconds. RouteAnalysisRepository.saveAll maps
 * through the shared MAPPER instance.
 */
package io.foxtrot.foxtrot.routecache;

import io.foxtrot.driveranalytics.models.RouteAnalysis;

import io.foxtrot.foxtrot.route_analysis.db.ReadAnalysis;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteAnalysisMapper implements Function<RouteAnalysis, ReadAnalysis> {

    private RouteAnalysisMapper() {
    }

    public static final RouteAnalysisMapper MAPPER = new RouteAnalysisMapper();

    @Override
    public ReadAnalysis apply(final RouteAnalysis input) {
        return new ReadAnalysis(
                input.getRouteId(),
                input.getRouteStartTime().getMillis()
        );
    }
}

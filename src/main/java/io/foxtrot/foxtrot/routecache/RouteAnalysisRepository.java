package io.foxtrot.foxtrot.routecache;

import io.foxtrot.deps.annimon.stream.Stream;

import com.google.common.collect.ImmutableList;

import io.foxtrot.driveranalytics.models.RouteAnalysis;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.route_analysis.db.ReadAnalysis;
import io.foxtrot.foxtrot.route_analysis.db.ReadAnalysisDao;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The singular object responsible for storing route IDs locally. The storage is a simple database
 * with the {@link ReadAnalysisDao} as the interface between the database and this class.
 */
public class RouteAnalysisRepository {

    private final ReadAnalysisDao dao;

    public RouteAnalysisRepository(final ReadAnalysisDao dao) {
        this.dao = dao;
    }

    /**
     * Queries the database to see if the given route IDs are already persisted.
     *
     * @param routeIds The collection of route IDs to check.
     * @return True will be returned if any one of the given route IDs is not available in the DB,
     *         false otherwise.
     */
    public boolean hasMissingRouteIds(final Set<String> routeIds) {
        // Compares a count with the set size. For example, 3 IDs with 2 stored gives true, and an
        // empty set always gives false. This holds only if the count has at most one row per route
        // ID.
        return this.dao.countByRouteIds(ImmutableList.copyOf(routeIds)) < routeIds.size();
    }

    /**
     * Method which can be used to clear all RouteAnalysis values from the local database.
     */
    public void clearAll() {
        this.dao.deleteAll();
    }

    /**
     * Saves the given route analyses to the repository. The repository does not store all detailed
     * information, but only the route ID and the route start time.
     *
     * @param routeAnalyses The {@link Collection<RouteAnalysis>} which should be saved.
     */
    public void saveAll(final Collection<RouteAnalysis> routeAnalyses) {

        /*
         * only the route ID and start time of each analysis are kept
         */
        final List<ReadAnalysis> analysisList =
                Stream.of(routeAnalyses)
                        .map(RouteAnalysisMapper.MAPPER)
                        .collect(RouteUtils.toImmutableListCollector());

        // Trimming runs after the insert, so it also considers the rows just added.
        this.dao.insertAll(analysisList);
        this.dao.trimToLimit();
    }
}

/*
 * Stores route analyses through a DAO and reads them back as a map keyed by route id. Reading
 * turns entities into map entries, saving turns analyses into entities for one replaceAll call,
 * and clear deletes every row.
 */
package io.foxtrot.driveranalytics.cache;

import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.driveranalytics.db.RouteAnalysisDao;
import io.foxtrot.driveranalytics.db.entities.RouteAnalysisEntity;
import io.foxtrot.driveranalytics.models.RouteAnalysis;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Keep track of cached {@link RouteAnalysis} responses. */
public class RouteAnalysisCache implements RouteAnalysisStore {

  private final RouteAnalysisDao dao;

  public RouteAnalysisCache(RouteAnalysisDao dao) {
    this.dao = dao;
  }

  @Override
  public void clear() {
    dao.deleteAll();
  }

  @Override
  public Map<String, RouteAnalysis> loadAll() {
    // Each entity becomes one entry: the key is its routeId, taken by RouteAnalysisExtractor, and
    // the value is getRouteAnalysis. The untyped collector result is cast to the typed map.
    return (Map<String, RouteAnalysis>) Stream.of(dao.getAll())
        .collect(
            StreamCollectors.toMap(
                RouteAnalysisExtractor.INSTANCE, RouteAnalysisEntity::getRouteAnalysis));
  }

  @Override
  public void saveAll(Collection<RouteAnalysis> routeAnalyses) {
    List<RouteAnalysisEntity> entities =
        Stream.of(routeAnalyses).map(RouteAnalysisEntity::fromAnalysis).collect(StreamCollectors.toList());

    // All converted entities go to the DAO in a single replaceAll call; an empty collection passes
    // an empty list.
    dao.replaceAll(entities);
  }
}

/*
 * Untyped stream function that maps a RouteAnalysisEntity to its routeId, used as the key
 * extractor for cached analysis maps.
 */
package io.foxtrot.driveranalytics.cache;

import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.driveranalytics.db.entities.RouteAnalysisEntity;

public final class RouteAnalysisExtractor implements Function {

  public static final RouteAnalysisExtractor INSTANCE = new RouteAnalysisExtractor();

  private RouteAnalysisExtractor() {}

  @Override
  public final Object apply(final Object input) {
    // An input that is not a RouteAnalysisEntity throws ClassCastException here.
    return ((RouteAnalysisEntity) input).routeId;
  }
}

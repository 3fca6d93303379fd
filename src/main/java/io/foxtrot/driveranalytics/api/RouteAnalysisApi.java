package io.foxtrot.driveranalytics.api;

import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.driveranalytics.models.RouteAnalysis;

import java.util.Map;

/**
 * API for fetching route analyses from the {@code /v1/drivers/route_analyses} endpoint.
 * Implemented by {@link RouteAnalysisClient}.
 */
public interface RouteAnalysisApi {

  /**
   * Fetch all the route analyses for a given driver identifier.
   *
   * @param driverId Identifier of the driver.
   * @return Future of the analyses keyed by route id.
   */
  ListenableFuture<Map<String, RouteAnalysis>> fetchRouteAnalyses(String driverId);
}

/*
 * Fetches a driver's route analyses over HTTP. fetchRouteAnalyses issues a GET against the route
 * analyses path through the inherited request helpers and pairs it with RouteAnalysisMapper, which
 * turns the response into a map keyed by route id. Callers obtain instances through create, which
 * forwards its four collaborators to the base class.
 */
package io.foxtrot.driveranalytics.api;

import app.concurrent.futures.FutureExecutor;
import io.foxtrot.android.sdk.network.ApiBase;
import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import app.api.ServiceRequests;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.driveranalytics.models.RouteAnalysis;

import java.util.Map;

/**
 * Default implementation of the {@link RouteAnalysisApi}.
 */
public class RouteAnalysisClient extends ApiBase implements RouteAnalysisApi {

  protected RouteAnalysisClient(
      ServiceRequests requests,
      ProfileState profileState,
      FutureExecutor executor,
      TimeoutPolicy timeoutPolicy) {
    super(requests, profileState, executor, timeoutPolicy);
  }

  /**
   * Get a new instance of this class.
   *
   * @return New instance.
   */
  public static RouteAnalysisClient create(
      ServiceRequests requests,
      ProfileState profileState,
      FutureExecutor executor,
      TimeoutPolicy timeoutPolicy) {
    return new RouteAnalysisClient(requests, profileState, executor, timeoutPolicy);
  }

  @Override
  public ListenableFuture<Map<String, RouteAnalysis>> fetchRouteAnalyses(final String driverId) {
    // Sends a fresh empty JSON object along with the driver id. RouteAnalysisMapper.INSTANCE is
    // handed to the executor's transform, so the caller receives the mapped route-id map rather
    // than the raw response.
    return requestExecutor.transform(
      get(baseUrl("/v1/drivers/route_analyses"), driverId, new JsonObject()), RouteAnalysisMapper.INSTANCE);
  }
}

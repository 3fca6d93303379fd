/*
 * Turns a status response whose data holds a "route_analyses" JSON array into a map from route id
 * to RouteAnalysis. Each array element is read as an object and parsed by RouteAnalysisJson. The
 * resulting list is then keyed by getRouteId, with values passed through RouteAnalysisCast
 * unchanged. The private constructor leaves the shared INSTANCE as the one instance.
 */
package io.foxtrot.driveranalytics.api;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.guava.base.Function;
import io.foxtrot.driveranalytics.models.RouteAnalysis;
import io.foxtrot.driveranalytics.models.RouteAnalysisJson;

import java.util.List;
import java.util.Map;

/**
 * Parses the "route_analyses" array of a response into a map keyed by route id.
 */
public final class RouteAnalysisMapper implements Function {

  public static final RouteAnalysisMapper INSTANCE = new RouteAnalysisMapper();

  @Override
  public final Object apply(final Object argument) {
    final StatusResponse _data = ((StatusResponse) argument);
    // Gson's getAsJsonObject throws when an element is not a JSON object, so one malformed entry
    // fails the whole mapping; an empty array yields an empty list.
    final List<RouteAnalysis> _list = Stream.of(_data.getData().get("route_analyses").getAsJsonArray()).map(JsonElement::getAsJsonObject).map(RouteAnalysisJson::fromJson).collect(StreamCollectors.toList());
    final Map<String,RouteAnalysis> _collect = (Map<String,RouteAnalysis>) Stream.of(_list).collect(StreamCollectors.toMap(RouteAnalysis::getRouteId, RouteAnalysisCast.INSTANCE));
    return _collect;
  }

  private RouteAnalysisMapper() {}
}

package io.foxtrot.driveranalytics.api;

import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.driveranalytics.models.RouteAnalysis;

/**
 * Value mapper that keeps each route analysis as it is.
 */
public final class RouteAnalysisCast implements Function {

  public static final RouteAnalysisCast INSTANCE = new RouteAnalysisCast();

  private RouteAnalysisCast() {};

  /**
   * Identity mapper for the map values: each analysis is stored under its route id as it is.
   */
  @Override
  public final Object apply(final Object argument) {
    final RouteAnalysis _result = ((RouteAnalysis) argument);
    return _result;
  }
}

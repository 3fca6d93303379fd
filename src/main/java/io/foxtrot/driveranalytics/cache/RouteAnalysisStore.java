package io.foxtrot.driveranalytics.cache;

import io.foxtrot.driveranalytics.models.RouteAnalysis;

import java.util.Collection;
import java.util.Map;

/** Keep track of cached {@link RouteAnalysis} responses. */
public interface RouteAnalysisStore {

  /** Clears any storage containing route analysis information. */
  void clear();


  /** Gets all of the stored route analyses. */
  Map<String, RouteAnalysis> loadAll();


  /** Updates any analyses with route ids matching this one, or creates it in the store. */
  void saveAll(Collection<RouteAnalysis> routeAnalyses);
}

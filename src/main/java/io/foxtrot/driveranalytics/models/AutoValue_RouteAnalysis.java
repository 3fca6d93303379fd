/*
 * Immutable record of one analysed route: id, name, analysis version, start time, goal data and
 * measured data, all six required. The nested Builder rejects null for the four scalar fields as
 * they are set and checks all six in build, so every instance holds non-null fields. equals,
 * hashCode and toString rely on that and dereference each field without null checks.
 */
package io.foxtrot.driveranalytics.models;

import org.joda.time.DateTime;

final class AutoValue_RouteAnalysis extends RouteAnalysis {

  private final String routeId;

  private final String routeName;

  private final String analysisVersion;

  /**
   * Joda DateTime equality compares both the instant and the chronology, so the same moment in two
   * time zones makes two analyses unequal.
   */
  private final DateTime routeStartTime;

  private final RouteGoalData routeGoalData;

  private final RouteMeasuredData routeMeasuredData;

  private AutoValue_RouteAnalysis(
      String routeId,
      String routeName,
      String analysisVersion,
      DateTime routeStartTime,
      RouteGoalData routeGoalData,
      RouteMeasuredData routeMeasuredData) {
    this.routeId = routeId;
    this.routeName = routeName;
    this.analysisVersion = analysisVersion;
    this.routeStartTime = routeStartTime;
    this.routeGoalData = routeGoalData;
    this.routeMeasuredData = routeMeasuredData;
  }

  @Override
  public String getRouteId() {
    return routeId;
  }

  @Override
  public String getRouteName() {
    return routeName;
  }

  @Override
  public String getAnalysisVersion() {
    return analysisVersion;
  }

  @Override
  public DateTime getRouteStartTime() {
    return routeStartTime;
  }

  @Override
  public RouteGoalData getRouteGoalData() {
    return routeGoalData;
  }

  @Override
  public RouteMeasuredData getRouteMeasuredData() {
    return routeMeasuredData;
  }

  @Override
  public String toString() {
    return "RouteAnalysis{"
         + "routeId=" + routeId + ", "
         + "routeName=" + routeName + ", "
         + "analysisVersion=" + analysisVersion + ", "
         + "routeStartTime=" + routeStartTime + ", "
         + "routeGoalData=" + routeGoalData + ", "
         + "routeMeasuredData=" + routeMeasuredData
        + "}";
  }

  /**
   * Accepts any RouteAnalysis through its getters. The first mismatching field stops the
   * comparison, and nested goal and measured data are compared with their own equals.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RouteAnalysis) {
      RouteAnalysis that = (RouteAnalysis) o;
      return (this.routeId.equals(that.getRouteId()))
           && (this.routeName.equals(that.getRouteName()))
           && (this.analysisVersion.equals(that.getAnalysisVersion()))
           && (this.routeStartTime.equals(that.getRouteStartTime()))
           && (this.routeGoalData.equals(that.getRouteGoalData()))
           && (this.routeMeasuredData.equals(that.getRouteMeasuredData()));
    }
    return false;
  }

  /**
   * Folds all six fields in declaration order: multiply by 1000003, then XOR in the next field's
   * hash. It is built from the same fields that equals compares.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.routeId.hashCode();
    h *= 1000003;
    h ^= this.routeName.hashCode();
    h *= 1000003;
    h ^= this.analysisVersion.hashCode();
    h *= 1000003;
    h ^= this.routeStartTime.hashCode();
    h *= 1000003;
    h ^= this.routeGoalData.hashCode();
    h *= 1000003;
    h ^= this.routeMeasuredData.hashCode();
    return h;
  }

  /**
   * Each setter returns the builder itself so calls can be chained before build.
   */
  static final class Builder extends RouteAnalysis.RouteAnalysisBuilder {
    private String routeId;
    private String routeName;
    private String analysisVersion;
    private DateTime routeStartTime;
    private RouteGoalData routeGoalData;
    private RouteMeasuredData routeMeasuredData;
    Builder() {
    }
    /**
     * The four scalar setters throw NullPointerException immediately, while the goal and measured
     * data setters accept null and leave the check to build.
     */
    @Override
    RouteAnalysis.RouteAnalysisBuilder setRouteId(String routeId) {
      if (routeId == null) {
        throw new NullPointerException("Null routeId");
      }
      this.routeId = routeId;
      return this;
    }
    @Override
    RouteAnalysis.RouteAnalysisBuilder setRouteName(String routeName) {
      if (routeName == null) {
        throw new NullPointerException("Null routeName");
      }
      this.routeName = routeName;
      return this;
    }
    @Override
    RouteAnalysis.RouteAnalysisBuilder setAnalysisVersion(String analysisVersion) {
      if (analysisVersion == null) {
        throw new NullPointerException("Null analysisVersion");
      }
      this.analysisVersion = analysisVersion;
      return this;
    }
    @Override
    RouteAnalysis.RouteAnalysisBuilder setRouteStartTime(DateTime routeStartTime) {
      if (routeStartTime == null) {
        throw new NullPointerException("Null routeStartTime");
      }
      this.routeStartTime = routeStartTime;
      return this;
    }
    @Override
    RouteAnalysis.RouteAnalysisBuilder setRouteGoalData(RouteGoalData routeGoalData) {
      this.routeGoalData = routeGoalData;
      return this;
    }
    @Override
    RouteAnalysis.RouteAnalysisBuilder setRouteMeasuredData(RouteMeasuredData routeMeasuredData) {
      this.routeMeasuredData = routeMeasuredData;
      return this;
    }
    @Override
    RouteAnalysis build() {
      // Checks all six fields instead of stopping at the first. A builder given only an id
      // therefore fails with "Missing required properties: routeName analysisVersion
      // routeStartTime routeGoalData routeMeasuredData".
      String missing = "";
      if (this.routeId == null) {
        missing += " routeId";
      }
      if (this.routeName == null) {
        missing += " routeName";
      }
      if (this.analysisVersion == null) {
        missing += " analysisVersion";
      }
      if (this.routeStartTime == null) {
        missing += " routeStartTime";
      }
      if (this.routeGoalData == null) {
        missing += " routeGoalData";
      }
      if (this.routeMeasuredData == null) {
        missing += " routeMeasuredData";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Reached only when every field is set, which is what lets equals and hashCode skip null
      // checks.
      return new AutoValue_RouteAnalysis(
          this.routeId,
          this.routeName,
          this.analysisVersion,
          this.routeStartTime,
          this.routeGoalData,
          this.routeMeasuredData);
    }
  }

}

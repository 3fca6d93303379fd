/*
 * Abstract serializable value for one route's analysis: id, name and version strings, a Joda start
 * time, and the nested measured and goal values. Its package-private builder() hands out a chained
 * builder. RouteAnalysisJson.fromJson calls all six setters and then build(), and toJson reads
 * every getter back.
 */
package io.foxtrot.driveranalytics.models;

import java.io.Serializable;

import org.joda.time.DateTime;

public abstract class RouteAnalysis implements Serializable {

    public abstract String getRouteId();

    public abstract String getRouteName();

    public abstract String getAnalysisVersion();

    public abstract DateTime getRouteStartTime();

    public abstract RouteMeasuredData getRouteMeasuredData();

    public abstract RouteGoalData getRouteGoalData();

    static RouteAnalysisBuilder builder() {
        return new AutoValue_RouteAnalysis.Builder();
    }

    abstract static class RouteAnalysisBuilder {

        abstract RouteAnalysisBuilder setRouteId(String value);

        abstract RouteAnalysisBuilder setRouteName(String value);

        abstract RouteAnalysisBuilder setAnalysisVersion(String value);

        abstract RouteAnalysisBuilder setRouteStartTime(DateTime routeStartTime);

        abstract RouteAnalysisBuilder setRouteMeasuredData(RouteMeasuredData routeData);

        abstract RouteAnalysisBuilder setRouteGoalData(RouteGoalData goalData);

        abstract RouteAnalysis build();

    }
}

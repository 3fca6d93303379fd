package io.foxtrot.driveranalytics.db.entities;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.driveranalytics.models.RouteAnalysis;
import io.foxtrot.driveranalytics.models.RouteAnalysisJson;

import java.util.Objects;

import org.joda.time.DateTime;

@Entity(tableName = "route_analyses", indices = {@Index("routeStartTime")})
public class RouteAnalysisEntity {

    // An id of 0 marks an unsaved row. The insert binds 0 as NULL so the database assigns the key;
    // reads fill in the stored value.
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String routeId;

    public String routeName;

    // Epoch milliseconds. The field is boxed so a missing start time maps to SQL NULL.
    public Long routeStartTime;

    public String analyticsVersion;

    public JsonObject routeAnalysisJson;

    // Lazily parsed from routeAnalysisJson
    @Ignore
    private RouteAnalysis analysis = null;

    public RouteAnalysisEntity() { }

    // Requires builder.routeStartTime to be set, because getMillis is called on it directly. The
    // id stays 0, so the entity counts as unsaved.
    RouteAnalysisEntity(RouteAnalysisEntity.Builder builder) {
        routeId = builder.routeId;
        routeName = builder.routeName;
        routeStartTime = builder.routeStartTime.getMillis();
        analyticsVersion = builder.analyticsVersion;
        routeAnalysisJson = builder.routeAnalysisJson;
    }

    // Parses on the first call and caches the result. Later changes to routeAnalysisJson are not
    // picked up. A null result is parsed again on the next call.
    public RouteAnalysis getRouteAnalysis() {
        if (analysis == null) {
            analysis = RouteAnalysisJson.fromJson(routeAnalysisJson);
        }

        return analysis;
    }

    // id and the cached analysis are left out. An entity read back from the table therefore equals
    // one built from the same analysis before insertion.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RouteAnalysisEntity that = (RouteAnalysisEntity) o;
        return Objects.equals(this.routeId, that.routeId)
                && Objects.equals(this.routeName, that.routeName)
                && Objects.equals(this.routeStartTime, that.routeStartTime)
                && Objects.equals(this.analyticsVersion, that.analyticsVersion)
                && Objects.equals(this.routeAnalysisJson, that.routeAnalysisJson);
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields equals compares, so equal entities hash alike.
        return Objects.hash(routeId, routeName, routeStartTime, analyticsVersion, routeAnalysisJson);
    }

    // The analysis is serialized to JSON here. The cache stays null until getRouteAnalysis parses
    // that JSON back.
    public static RouteAnalysisEntity fromAnalysis(RouteAnalysis analysis) {
        RouteAnalysisEntity.Builder builder = new RouteAnalysisEntity.Builder();

        builder.routeId(analysis.getRouteId());
        builder.routeName(analysis.getRouteName());
        builder.analyticsVersion(analysis.getAnalysisVersion());
        builder.routeStartTime(analysis.getRouteStartTime());

        builder.routeAnalysisJson(RouteAnalysisJson.toJson(analysis));

        return new RouteAnalysisEntity(builder);
    }

    /**
     * {@code RouteAnalysisEntity} builder static inner class.
     */
    static public final class Builder {
        private String routeId;

        private String routeName;

        private DateTime routeStartTime;

        private String analyticsVersion;

        private JsonObject routeAnalysisJson;

        /**
         * Package-private, so builders cannot be created outside this package.
         */
        Builder() {
        }

        /**
         * Sets the {@code analyticsVersion} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param analyticsVersion the {@code analyticsVersion} to set
         * @return a reference to this Builder
         */
        public RouteAnalysisEntity.Builder analyticsVersion(String analyticsVersion) {
            this.analyticsVersion = analyticsVersion;
            return this;
        }

        /**
         * Sets the {@code routeAnalysisJson} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param routeAnalysisJson the {@code routeAnalysisJson} to set
         * @return a reference to this Builder
         */
        public RouteAnalysisEntity.Builder routeAnalysisJson(JsonObject routeAnalysisJson) {
            this.routeAnalysisJson = routeAnalysisJson;
            return this;
        }

        /**
         * Sets the {@code routeId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param routeId the {@code routeId} to set
         * @return a reference to this Builder
         */
        public RouteAnalysisEntity.Builder routeId(String routeId) {
            this.routeId = routeId;
            return this;
        }

        /**
         * Sets the {@code routeName} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param routeName the {@code routeName} to set
         * @return a reference to this Builder
         */
        public RouteAnalysisEntity.Builder routeName(String routeName) {
            this.routeName = routeName;
            return this;
        }

        /**
         * Sets the {@code routeStartTime} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param routeStartTime the {@code routeStartTime} to set
         * @return a reference to this Builder
         */
        public RouteAnalysisEntity.Builder routeStartTime(DateTime routeStartTime) {
            this.routeStartTime = routeStartTime;
            return this;
        }
    }
}

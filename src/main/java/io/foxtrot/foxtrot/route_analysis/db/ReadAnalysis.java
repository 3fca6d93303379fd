/*
 * Room entity for the table read_analyses, with one row per routeId and that route's start time.
 * The start time is indexed because ReadAnalysisDao sorts by it when trimming.
 */
package io.foxtrot.foxtrot.route_analysis.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Objects;

@Entity(tableName = "read_analyses", indices = {@Index("routeStartTime")})
public class ReadAnalysis {
    @PrimaryKey
    @NonNull
    String routeId;

    long routeStartTime;

    @Deprecated
    public ReadAnalysis(String routeId, Long routeStartTime) {
        this.routeId = routeId;
        this.routeStartTime = routeStartTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReadAnalysis that = (ReadAnalysis) o;
        // Equality and the hash use both fields, so two rows with the same routeId but different
        // start times are not equal.
        return Objects.equals(routeId, that.routeId) &&
                Objects.equals(routeStartTime, that.routeStartTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(routeId, routeStartTime);
    }
}

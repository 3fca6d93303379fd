/*
 * Room entity for one diagnostic request row, keyed by requestId, that also serves as a
 * RouteSummary through its four getters. The public fields hold the timestamp, a nullable
 * completion flag and JSON params, and equality and hashing cover all four fields.
 */
package io.foxtrot.android.sdk.logger.db.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import io.foxtrot.android.sdk.diagnostics.RouteSummary;
import io.foxtrot.deps.google.gson.JsonObject;

import java.util.Objects;

import org.joda.time.DateTime;

@Entity
public class RoomDiagnosticRequest extends RouteSummary {
    @PrimaryKey
    public long requestId;
    public DateTime requestTimestamp;
    public Boolean complete;
    public JsonObject params;

    @Deprecated
    public RoomDiagnosticRequest(long requestId,
                                 DateTime requestTimestamp,
                                 Boolean complete,
                                 JsonObject params) {
        this.requestId = requestId;
        this.requestTimestamp = requestTimestamp;
        this.complete = complete;
        this.params = params;
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public JsonObject getParams() {
        return params;
    }

    @Override
    public long getRequestId() {
        return requestId;
    }

    @Override
    public DateTime getRequestTimestamp() {
        return requestTimestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a
        // RoomDiagnosticRequest even when its fields are the same.
        if (obj == null || RoomDiagnosticRequest.class != obj.getClass()) {
            return false;
        }

        RoomDiagnosticRequest other = (RoomDiagnosticRequest) obj;
        return requestId == other.requestId &&
                Objects.equals(requestTimestamp, other.requestTimestamp) &&
                Objects.equals(complete, other.complete) &&
                Objects.equals(params, other.params);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal objects hash alike.
        return Objects.hash(requestId, requestTimestamp, complete, params);
    }
}

package io.foxtrot.android.sdk.diagnostics;

import io.foxtrot.android.sdk.logger.db.room.RoomDiagnosticRequest;
import io.foxtrot.deps.google.gson.JsonObject;

import org.joda.time.DateTime;

/**
 * A diagnostic request of the server: which diagnostic data to send ({@link SyncFlags} of its params).
 */
public abstract class RouteSummary {

    public abstract long getRequestId();

    public abstract DateTime getRequestTimestamp();

    /**
     * The request's parameters, with the server's "requested_data" added.
     */
    public abstract JsonObject getParams();

    /**
     * Whether the requested data has been queued for upload.
     */
    public abstract boolean isComplete();

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private long requestId;
        private DateTime requestTimestamp;
        private JsonObject params;
        private boolean complete;

        private Builder() {
        }

        public Builder setRequestId(long requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setRequestTimestamp(DateTime requestTimestamp) {
            this.requestTimestamp = requestTimestamp;
            return this;
        }

        public Builder setParams(JsonObject params) {
            this.params = params;
            return this;
        }

        /**
         * Sets whether the request has been handled already.
         */
        public Builder setPending(boolean complete) {
            this.complete = complete;
            return this;
        }

        public RouteSummary build() {
            return new RoomDiagnosticRequest(requestId, requestTimestamp, complete, params);
        }
    }
}

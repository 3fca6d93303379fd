/*
 * Converts one diagnostic-request JSON object into a RouteSummary marked not pending, for use with
 * a stream map.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.android.sdk.diagnostics.RouteSummary;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public final class RequestRecordMapper implements Function {
    public static final RequestRecordMapper INSTANCE = new RequestRecordMapper();

    private RequestRecordMapper() {
    }

    @Override
    public Object apply(Object input) {
        JsonObject route = (JsonObject) input;

        JsonObject params = route.get("params").getAsJsonObject();
        // Mutates the input's "params" object in place by copying "requested_data" into it. If
        // that member is absent, Gson stores JsonNull.
        params.add("requested_data", route.get("requested_data"));

        RouteSummary.Builder builder = RouteSummary.builder();
        builder.setRequestId(route.get("request_id").getAsLong());
        // The timestamp arrives in seconds, so 1700 becomes 1,700,000 ms before the DateTime is
        // built.
        builder.setRequestTimestamp(new DateTime(TimeUnit.SECONDS.toMillis(route.get("request_timestamp").getAsLong())));
        builder.setParams(params);
        builder.setPending(false);

        return builder.build();
    }
}

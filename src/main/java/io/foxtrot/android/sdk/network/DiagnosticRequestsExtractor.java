/*
 * Reads the "diagnostic_requests" array from a StatusResponse's data and returns a list with one
 * record per element. Each element is turned into a JsonObject and then passed through
 * RequestRecordMapper.INSTANCE, in array order; an empty array gives an empty list.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.guava.base.Function;

import java.util.List;

public final class DiagnosticRequestsExtractor implements Function {
    public static final DiagnosticRequestsExtractor INSTANCE = new DiagnosticRequestsExtractor();

    private DiagnosticRequestsExtractor() {
    }

    @Override
    public final Object apply(Object obj) {
        return (List) Stream.of(((StatusResponse) obj).getData().get("diagnostic_requests").getAsJsonArray()).map(JsonElement::getAsJsonObject).map(RequestRecordMapper.INSTANCE).collect(StreamCollectors.toList());
    }
}

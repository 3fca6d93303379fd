/*
 * Guava Function that turns the JSON array under data.attempts into a map, keying each element by
 * ClientIdExtractor and valuing it by IdExtractor; RouteApi.mapStopIds applies it to its POST
 * response.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.android.sdk.network.serialization.ClientIdExtractor;
import io.foxtrot.android.sdk.network.serialization.IdExtractor;
import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.guava.base.Function;

import java.util.Map;

public final class DeliveryAttemptsMapper implements Function<StatusResponse,Map<String, Long>> {
    public static final DeliveryAttemptsMapper INSTANCE = new DeliveryAttemptsMapper();

    private DeliveryAttemptsMapper() {}

    @Override
    public Map<String, Long> apply(StatusResponse s) {
        JsonArray matches = s.getData().getAsJsonArray("attempts");
        // The raw collector result is cast without a check to Map<String, Long>.
        return (Map<String, Long>) Stream.of(matches.iterator())
                .collect(StreamCollectors.toMap(ClientIdExtractor.INSTANCE, IdExtractor.INSTANCE));
    }
}

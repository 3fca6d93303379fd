package io.foxtrot.android.sdk.serializers;

import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.gson.JsonArray;

import java.util.Map;

/*
 * Append a delivery attempt, with its delivery id, to a JSON array.
 */
public final class AttemptEntryConsumer implements Consumer<Map.Entry<DeviceToken, DeliveryAttempt2>> {
    public final RouteAttemptsAdapter adapter;
    public final JsonArray attemptsJson;

    public AttemptEntryConsumer(RouteAttemptsAdapter adapter, JsonArray attemptsJson) {
        this.adapter = adapter;
        this.attemptsJson = attemptsJson;
    }

    @Override
    public final void accept(Map.Entry<DeviceToken, DeliveryAttempt2> entry) {
        attemptsJson.add(adapter.attemptToJson(entry.getKey(), entry.getValue()));
    }
}

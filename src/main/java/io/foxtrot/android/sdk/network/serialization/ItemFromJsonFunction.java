/*
 * Parses one JSON item holding an id, client id, product, quantity and an attempts array into a
 * RouteAttempts value. Each attempt goes through JsonFlagParser, and the result is built with the
 * same ignoreErrors flag, so one flag governs leniency for the item and all its attempts.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.android.sdk.network.route.RouteAttempt;
import io.foxtrot.android.sdk.network.route.RouteAttempts;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;

import java.util.List;

import static io.foxtrot.common.core.utils.JsonUtils.getDouble;
import static io.foxtrot.common.core.utils.JsonUtils.getLong;
import static io.foxtrot.common.core.utils.JsonUtils.getStringOrEmpty;

public final class ItemFromJsonFunction implements Function<JsonElement, RouteAttempts> {
    public final boolean ignoreErrors;

    public ItemFromJsonFunction(final boolean ignoreErrors) {
        this.ignoreErrors = ignoreErrors;
    }

    @Override
    public RouteAttempts apply(final JsonElement itemJson) {
        // The element must be a JSON object; a failed cast is not caught here.
        final JsonObject itemObject = (JsonObject) itemJson;
        final Long itemId = getLong(itemObject, "id");
        // client_id is read directly and must be present, unlike product, which falls back to
        // empty.
        final String clientId = itemObject.get("client_id").getAsString();
        final String product = getStringOrEmpty(itemObject, "product");
        final Double quantity = getDouble(itemObject, "quantity");

        // attempts must be a JSON array, and the resulting list keeps its order.
        final List<RouteAttempt> attempts = Stream.of(itemObject.getAsJsonArray("attempts").iterator())
                .map(new JsonFlagParser(ignoreErrors))
                .collect(StreamCollectors.toList());

        RouteAttempts.Builder builder = new RouteAttempts.Builder()
                .setFoxId(itemId)
                .setClientId(clientId)
                .setProduct(product)
                .setQuantity(quantity)
                .setAttempts(attempts);

        return builder.buildChecked(ignoreErrors);
    }
}

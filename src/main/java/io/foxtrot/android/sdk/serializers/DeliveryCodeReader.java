/*
 * Builds a DeliveryCode from a JSON object's "code" and "message" strings, reading back the shape
 * DeliveryCodeMapper writes, through one shared stateless instance.
 */
package io.foxtrot.android.sdk.serializers;

import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonObject;

/*
 * Read a DeliveryCode from JSON.
 */
public final class DeliveryCodeReader implements Function<JsonObject, DeliveryCode> {
    public static final DeliveryCodeReader INSTANCE = new DeliveryCodeReader();
    private DeliveryCodeReader() {
    }

    @Override
    public final DeliveryCode apply(JsonObject o) {
        // Both keys are required: a missing key makes get return null and the following
        // getAsString call fails, and a JSON null value fails in getAsString as well.
        return DeliveryCode.builder()
                .setCode(o.get("code").getAsString())
                .setMessage(o.get("message").getAsString())
                .build();
    }
}

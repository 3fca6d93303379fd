/*
 * Turns a DeliveryCode into a two-entry map keyed "code" and "message", ready for JSON output,
 * through one shared stateless instance.
 */
package io.foxtrot.android.sdk.serializers;

import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

/*
 * Convert a DeliveryCode into a map for JSON output.
 */
public final class DeliveryCodeMapper implements Function<DeliveryCode, Object> {
    public static final DeliveryCodeMapper INSTANCE = new DeliveryCodeMapper();
    private DeliveryCodeMapper() {
    }

    @Override
    public final Object apply(DeliveryCode o) {
        // ImmutableMap.of does not accept null values, so a null code or message makes this call
        // throw rather than produce an empty entry.
        return ImmutableMap.of("code", o.getCode(), "message", o.getMessage());
    }
}

/*
 * Extracts the fox id of the delivery held in a map entry. FoxIdMapFunction uses it as its value
 * function, through the single shared INSTANCE.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Map;

public final class FoxIdExtractor implements Function<Map.Entry<?, FlowDelivery>, Long> {
    public static final FoxIdExtractor INSTANCE = new FoxIdExtractor();

    @Override
    public final Long apply(Map.Entry<?, FlowDelivery> value) {
        // Can return null; FoxIdMapFunction filters such entries out beforehand.
        return value.getValue().getFoxId();
    }

    private FoxIdExtractor() {
    }
}

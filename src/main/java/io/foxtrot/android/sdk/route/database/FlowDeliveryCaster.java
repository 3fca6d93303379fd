/*
 * Casts stream elements typed as Object to FlowDelivery, through one shared stateless instance.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class FlowDeliveryCaster implements Function<Object, FlowDelivery> {

    public static final FlowDeliveryCaster INSTANCE = new FlowDeliveryCaster();

    private FlowDeliveryCaster() {}

    @Override
    public FlowDelivery apply(Object flowDelivery) {
        // Null passes through unchanged; any object that is not a FlowDelivery throws
        // ClassCastException.
        return (FlowDelivery) flowDelivery;
    }
}

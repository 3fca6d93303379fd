/*
 * Flat-map step that exposes the attempts list of one FlowDelivery as a stream, so a stream of
 * deliveries can expand into all their attempts. A delivery with no attempts contributes nothing.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class DeliveryAttemptsMapper implements Function<FlowDelivery, Stream<FlowDeliveryAttempt>> {

    public static final DeliveryAttemptsMapper INSTANCE = new DeliveryAttemptsMapper();

    private DeliveryAttemptsMapper() {
    }

    @Override
    public Stream<FlowDeliveryAttempt> apply(FlowDelivery flowDelivery) {
        return Stream.of(flowDelivery.getAttempts());
    }
}

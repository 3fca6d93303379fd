/*
 * Copies a delivery code's code and message onto one fixed flow delivery attempt; used as a stream
 * consumer, each accepted value replaces both fields.
 */
package io.foxtrot.android.sdk.models.route;

import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class DeliveryAttemptCodeConsumer
        implements Consumer {
    public final FlowDeliveryAttempt attempt;

    public DeliveryAttemptCodeConsumer(FlowDeliveryAttempt model) {
        attempt = model;
    }

    @Override
    public final void accept(Object value) {
        // Any value that is not a DeliveryCode fails this cast.
        DeliveryCode code = (DeliveryCode) value;
        attempt.deliveryCode = code.getCode();
        attempt.deliveryCodeMessage = code.getMessage();
    }
}

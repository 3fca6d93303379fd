/*
 * Copies a DeliveryAttempt2 field by field into a new FlowDeliveryAttempt through its builder.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

/**
 * Converts an {@link DeliveryAttempt2} to a
 * {@link FlowDeliveryAttempt}.
 */
public final class DeliveryAttemptConverter implements Function<DeliveryAttempt2, FlowDeliveryAttempt> {

    public static final DeliveryAttemptConverter INSTANCE = new DeliveryAttemptConverter();

    private DeliveryAttemptConverter() {
    }

    @Override
    public FlowDeliveryAttempt apply(DeliveryAttempt2 externalAttempt) {

        FlowDeliveryAttempt.Builder builder = FlowDeliveryAttempt.builder();

        // Fox id, notes, delivery code and quantity may be null on the source, so they are wrapped
        // with Optional.ofNullable. Id, status, timestamp, location, validity and route version
        // are passed through unchanged, so whatever the builder demands of them applies here too.
        builder.setAttemptId(externalAttempt.getId());
        builder.setFoxId(Optional.ofNullable(externalAttempt.getFoxId()));
        builder.setStatus(externalAttempt.getStatus());
        builder.setTimestamp(externalAttempt.getTimestamp());
        builder.setLocation(externalAttempt.getLocation());
        builder.setNotes(Optional.ofNullable(externalAttempt.getNotes()));
        builder.setValid(externalAttempt.isValid());
        builder.setRouteVersion(externalAttempt.routeVersion());
        builder.setDeliveryCode(Optional.ofNullable(externalAttempt.getDeliveryCode()));
        builder.setQuantity(Optional.ofNullable(externalAttempt.getQuantity()));

        return builder.build();
    }

}

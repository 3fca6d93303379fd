/*
 * Sets each attempt's fox id from the map entry for that attempt's id; an attempt with no entry
 * gets an empty Optional rather than being skipped.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Map;

public final class FoxIdAssigner implements Consumer<FlowDeliveryAttempt> {

    public final Map<String, Long> foxIdsById;

    @Override
    public void accept(FlowDeliveryAttempt attempt) {
        attempt.setFoxId(Optional.ofNullable(foxIdsById.get(attempt.getId())));
    }

    public FoxIdAssigner(Map<String, Long> foxIdsById) {
        this.foxIdsById = foxIdsById;
    }
}

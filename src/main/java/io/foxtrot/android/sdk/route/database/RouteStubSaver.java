/*
 * Saves a stub route for each TimedStop whose token is not in a known set of ids.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Set;

public final class RouteStubSaver implements Consumer<TimedStop> {

    /**
     * This set is only read here; it is not updated after a stub is saved.
     */
    public final Set<String> existingIds;

    public RouteStubSaver(Set<String> existingIds) {
        this.existingIds = existingIds;
    }

    @Override
    public void accept(TimedStop stop) {
        if (!existingIds.contains(stop.getStop().getToken())) {
            FlowRoute.createStub(stop).save();
        }
    }
}

/*
 * Converts optimized operating hours into a FlowOperatingHours by passing start and end through
 * unchanged; it holds no state, so the single shared INSTANCE serves every caller.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowOperatingHours;
import io.foxtrot.common.core.models.route.OptimizedOperatingHours;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class OperatingHoursConverter2
    implements Function<OptimizedOperatingHours, FlowOperatingHours> {

    public static final OperatingHoursConverter2 INSTANCE =
        new OperatingHoursConverter2();

    @Override
    public FlowOperatingHours apply(OptimizedOperatingHours wrapped) {
        return FlowOperatingHours.create(
            wrapped.getStart(),
            wrapped.getEnd()
        );
    }

    private OperatingHoursConverter2() {
    }
}

/*
 * Maps an OperatingHours value to a FlowOperatingHours by passing its start and end unchanged to
 * FlowOperatingHours.create. No range or ordering check is done here.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowOperatingHours;
import io.foxtrot.common.core.models.route.OperatingHours;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class OperatingHoursConverter implements Function<OperatingHours, FlowOperatingHours> {

    public static final OperatingHoursConverter INSTANCE = new OperatingHoursConverter();

    private OperatingHoursConverter() {
    }

    @Override
    public FlowOperatingHours apply(OperatingHours operatingHours) {
        return FlowOperatingHours.create(operatingHours.getStart(),
                operatingHours.getEnd());
    }

}

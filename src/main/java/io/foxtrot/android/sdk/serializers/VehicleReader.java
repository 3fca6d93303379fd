package io.foxtrot.android.sdk.serializers;

import io.foxtrot.android.sdk.models.route.FlowVehicle;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonObject;

/*
 * Read a route's vehicle from JSON.
 */
public final class VehicleReader implements Function<JsonObject, FlowVehicle> {
    public static final VehicleReader INSTANCE = new VehicleReader();
    private VehicleReader() {
    }

    @Override
    public final FlowVehicle apply(JsonObject o) {
        return FlowVehicle.create(o.get("plate_number").getAsString())
                .setFoxId(Optional.ofNullable(JsonUtils.getLong(o, "fox_id")));
    }
}

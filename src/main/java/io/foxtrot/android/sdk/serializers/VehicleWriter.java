package io.foxtrot.android.sdk.serializers;

import io.foxtrot.common.core.models.route.InternalVehicle;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

/*
 * Convert a route's vehicle into JSON.
 */
public final class VehicleWriter implements Function<InternalVehicle, JsonObject> {
    public static final VehicleWriter INSTANCE = new VehicleWriter();
    private VehicleWriter() {
    }

    @Override
    public final JsonObject apply(InternalVehicle vehicle) {
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object>of(
                "plate_number", vehicle.getPlateNumber(),
                "fox_id", JsonUtils.nullToJsonNull(vehicle.getFoxId())));
    }
}

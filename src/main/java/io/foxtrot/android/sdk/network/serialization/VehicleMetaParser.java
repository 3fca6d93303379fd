/*
 * Stateless singleton that builds a Vehicle2 from a vehicle JSON object, taking the plate number
 * from vehicle_external_id and the id from the id member.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.android.sdk.network.route.Vehicle2;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonObject;

public final class VehicleMetaParser implements Function<JsonObject, Vehicle2> {
  public static final VehicleMetaParser INSTANCE = new VehicleMetaParser();

  private VehicleMetaParser() {
  }

  @Override
  public Vehicle2 apply(JsonObject vehicleObj) {
    Vehicle2.Builder builder = Vehicle2.builder();
    // A missing vehicle_external_id throws NullPointerException here, since get returns null.
    builder.setPlateNumber(vehicleObj.get("vehicle_external_id").getAsString());
    builder.setFoxId(JsonUtils.getLong(vehicleObj, "id"));
    return builder.build();
  }
}

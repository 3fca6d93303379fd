/*
 * Adapts ModelJsonConverter.timestampedLocationToJson to a stream Function, converting each
 * TimestampedLocation to JSON with one fixed flag set.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.google.gson.JsonObject;

import io.foxtrot.android.sdk.network.serialization.ModelJsonConverter;
import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.EnumSet;

public final class LocationFlagFilter implements Function<TimestampedLocation, JsonObject> {


    /**
     * Stored by reference, not copied, so later changes to the passed EnumSet affect conversions
     * made after them.
     */
    public final EnumSet flags;
    public LocationFlagFilter(EnumSet flags){
        this.flags = flags;
    }

    @Override
    public JsonObject apply(TimestampedLocation input) {
        return ModelJsonConverter.timestampedLocationToJson((TimestampedLocation) input, flags);
    }
}

package io.foxtrot.android.sdk.network;

import io.foxtrot.android.sdk.network.serialization.ModelJsonConverter;
import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.EnumSet;

public final class LocationFlagFilter implements Function {


    public final EnumSet flags;
    public LocationFlagFilter(EnumSet flags){
        this.flags = flags;
    }

    @Override
    public Object apply(Object input) {
        return ModelJsonConverter.timestampedLocationToJson((TimestampedLocation) input, flags);
    }
}

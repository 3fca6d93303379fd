/*
 * Parses the "route" object of a response with ModelJsonConverter.routeFromJson and wraps the
 * result in a present Optional, never an empty one.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.android.sdk.network.serialization.ModelJsonConverter;
import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.base.Function;

public final class RouteOptionalMapper implements Function {
    public static final RouteOptionalMapper INSTANCE = new RouteOptionalMapper();

    private RouteOptionalMapper() {}

    @Override
    public Object apply(Object input) {
        StatusResponse response = (StatusResponse) input;
        JsonObject routeObject = response.getData().getAsJsonObject("route");
        // Optional.of rejects null, so a null result from routeFromJson throws
        // NullPointerException instead of giving an empty Optional.
        return Optional.of(ModelJsonConverter.routeFromJson(routeObject, false));
    }
}

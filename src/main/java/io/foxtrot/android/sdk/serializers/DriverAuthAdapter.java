/*
 * Gson adapter for DriverInfo, which pairs an optional api key with a driver session. The JSON has
 * a top-level "api_key" string and a "driver_auth_token" object holding "token" plus a nested
 * "driver" object with "id" and "name". Reading runs the key through ApiKeyParser and rebuilds the
 * driver and session; writing emits the same nesting, taking the key from src.getLabel().
 */
package io.foxtrot.android.sdk.serializers;

import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.gson.JsonDeserializationContext;
import io.foxtrot.deps.google.gson.JsonDeserializer;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.gson.JsonParseException;
import io.foxtrot.deps.google.gson.JsonSerializationContext;
import io.foxtrot.deps.google.gson.JsonSerializer;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.lang.reflect.Type;

public final class DriverAuthAdapter implements JsonSerializer<DriverInfo>, JsonDeserializer<DriverInfo> {
    @Override
    public DriverInfo deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        // A missing "api_key" gives an empty Optional, and a present string goes through
        // ApiKeyParser with flatMap, so the parser can also yield empty; an explicit JSON null is
        // not treated as missing and fails in getAsString.
        final Optional<String> apiKey = Optional.ofNullable(json.getAsJsonObject().get("api_key"))
                .map(JsonElement::getAsString)
                .flatMap(ApiKeyParser.INSTANCE);
        final JsonObject authTokenObj = json.getAsJsonObject().getAsJsonObject("driver_auth_token");
        final JsonObject driverObj = authTokenObj.getAsJsonObject("driver");
        final String driverId = driverObj.get("id").getAsString();
        // The driver name may be missing or null, while the driver id and the token below are
        // required.
        final String driverName = JsonUtils.getStringOrNull(driverObj, "name");
        final Driver driver = Driver.builder()
                .setId(driverId)
                .setName(driverName)
                .build();
        final DriverSession session = DriverSession.of(driver, authTokenObj.get("token").getAsString());
        return DriverInfo.of(apiKey, session);
    }

    @Override
    public JsonElement serialize(DriverInfo src, Type typeOfSrc, JsonSerializationContext context) {
        final DriverSession session = src.getSession();
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        final Driver driver = session.getDriver();
        final JsonObject sessionJson = JsonUtils.toJsonObject(
                builder
                        .put("driver", JsonUtils.toJsonObject(ImmutableMap.<String, Object>builder()
                                .put("id", driver.getId())
                                .put("name", JsonUtils.nullToJsonNull(driver.getName()))
                                .build()))
                        .put("token", session.getToken())
                        .build());
        return JsonUtils.toJsonObject(
                ImmutableMap.of(
                        "api_key", src.getLabel().orElse(""),
                        "driver_auth_token", sessionJson));
    }
}

/*
 * Builds a TimedStop from a route JSON object, pairing client_id and the numeric id into a
 * DeviceToken and adding the version, the name and the start time.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.android.sdk.network.parsing.RouteParser;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonObject;

public final class RouteFromJson implements Function {
    public static final RouteFromJson INSTANCE = new RouteFromJson();

    private RouteFromJson() {
    }

    @Override
    public final Object apply(Object obj) {
        JsonObject jsonObject = (JsonObject) obj;
        // static read whose value is not used
        int parseFlags = RouteParser.parseFlags;
        // start_time is read as seconds and scaled to milliseconds, so 1700 becomes 1700000; any
        // missing key fails on the null element Gson returns.
        return TimedStop.of(DeviceToken.of(jsonObject.get("client_id").getAsString(), Optional.of(jsonObject.get("id").getAsLong())), jsonObject.get("version").getAsInt(), jsonObject.get("name").getAsString(), ClockUtils.fromMillis(jsonObject.get("start_time").getAsLong() * 1000));
    }
}

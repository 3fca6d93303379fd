/*
 * Converts the JSON array under data.routes into a List<TimedStop>, mapping each element through
 * RouteFromJson and keeping the array's order; RouteApi.getRoutes uses it.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.guava.base.Function;

import java.util.List;

public final class RoutesListMapper implements Function<StatusResponse,List<TimedStop>> {
    public static final RoutesListMapper INSTANCE = new RoutesListMapper();

    private RoutesListMapper() {}

    @Override
    public List<TimedStop> apply(StatusResponse s) {
        JsonElement found = s.getData().get("routes");
        // The collected list is cast without a check; an empty routes array gives an empty list.
        return (List<TimedStop>) Stream.of(found.getAsJsonArray().iterator()).map(RouteFromJson.INSTANCE)
                .collect(StreamCollectors.toList());
    }
}

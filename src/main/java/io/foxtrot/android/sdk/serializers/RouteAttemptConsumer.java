/*
 * Handles one element of an attempts array by parsing it with RouteAttemptsAdapter.parseAttempt
 * and putting the resulting delivery id and attempt into a multimap builder shared with the
 * caller. RouteAttemptsAdapter.deserialize creates one per call and builds the multimap only after
 * every element has been consumed.
 */
package io.foxtrot.android.sdk.serializers;

import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.utils.Pair2;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.guava.collect.ImmutableMultimap;

public final class RouteAttemptConsumer implements Consumer<JsonElement> {
    public final RouteAttemptsAdapter adapter;
    public final ImmutableMultimap.Builder<DeviceToken, DeliveryAttempt2> builder;

    @Override
    public final void accept(JsonElement o) {
        RouteAttemptsAdapter adapter = this.adapter;
        ImmutableMultimap.Builder<DeviceToken, DeliveryAttempt2> builder = this.builder;
        Pair2<DeviceToken, DeliveryAttempt2> pair = adapter.parseAttempt(o.getAsJsonObject());
        // The builder is a multimap, so several attempts under the same delivery id are all kept
        // rather than overwritten, in the order they were put.
        builder.put(pair.getFirst(), pair.getSecond());
    }

    public RouteAttemptConsumer(RouteAttemptsAdapter adapter, ImmutableMultimap.Builder<DeviceToken, DeliveryAttempt2> builder) {
        this.adapter = adapter;
        this.builder = builder;
    }
}

package io.foxtrot.android.sdk.c2.collectors;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.guava.collect.ImmutableMultimap;

import java.util.Map;

public final class MultimapBuilderConsumer implements Consumer {
    public final Map<String, String> flowIds;

    public final Map builders;

    public MultimapBuilderConsumer(Map<String, String> flowIds, Map builders) {
        this.flowIds = flowIds;
        this.builders = builders;
    }

    // Puts the delivery's entry into the builder of the route the delivery belongs to
    @Override
    public final void accept(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        ((ImmutableMultimap.Builder) builders.get(flowIds.get((String) entry.getKey())))
                .put(entry.getKey(), entry.getValue());
    }
}

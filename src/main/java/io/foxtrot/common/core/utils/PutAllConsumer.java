/*
 * Consumer that copies grouped entries into a shared multimap builder: each entry's key is added
 * with every item of its value.
 */
package io.foxtrot.common.core.utils;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.guava.collect.ImmutableMultimap;

import java.util.Map;

public final class PutAllConsumer implements Consumer {

    public final ImmutableMultimap.Builder builder;

    public PutAllConsumer(ImmutableMultimap.Builder builder) {
        this.builder = builder;
    }

    @Override
    public final void accept(Object o) {
        ImmutableMultimap.Builder builder = this.builder;
        Map.Entry entry = (Map.Entry) o;
        // The entry value must be an Iterable. Its items are added in iteration order, and an
        // empty one adds nothing for that key.
        builder.putAll(entry.getKey(), (Iterable) entry.getValue());
    }
}

/*
 * Accumulator step for RouteUtils' immutable-map collector. For each stream element it derives a
 * key and a value with the two stored functions and puts the pair into the ImmutableMap.Builder
 * passed as the target.
 */
package io.foxtrot.foxtrot.delivery;

import io.foxtrot.deps.annimon.stream.function.BiConsumer;
import io.foxtrot.deps.annimon.stream.function.Function;

import com.google.common.collect.ImmutableMap;

public final class KeyValueAccumulator implements BiConsumer {
    public final Function keyFunction;
    public final Function valueFunction;

    public KeyValueAccumulator(Function keyFunction, Function valueFunction) {
        this.keyFunction = keyFunction;
        this.valueFunction = valueFunction;
    }

    @Override
    public final void accept(Object target, Object element) {
        ImmutableMap.Builder builder = (ImmutableMap.Builder) target;
        // Guava's builder throws on a null key or value. It also rejects duplicate keys when the
        // map is built, so two elements sharing a key make the whole collection fail.
        builder.put(this.keyFunction.apply(element), this.valueFunction.apply(element));
    }
}

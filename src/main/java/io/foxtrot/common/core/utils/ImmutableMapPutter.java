/*
 * Accumulator for collecting a stream into an ImmutableMap. For each element it puts a key and a
 * value, both computed from that element, into the builder passed as the first argument.
 */
package io.foxtrot.common.core.utils;

import io.foxtrot.deps.annimon.stream.function.BiConsumer;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

public final class ImmutableMapPutter implements BiConsumer {

    public final Function keyFunction;

    public final Function valueFunction;

    @Override
    public final void accept(Object o, Object o1) {
        Function keyFunction = this.keyFunction;
        Function valueFunction = this.valueFunction;
        ((ImmutableMap.Builder) o).put(keyFunction.apply(o1), valueFunction.apply(o1));
    }

    public ImmutableMapPutter(Function keyFunction, Function valueFunction) {
        this.keyFunction = keyFunction;
        this.valueFunction = valueFunction;
    }
}

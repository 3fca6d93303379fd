/*
 * Collector that gathers stream elements into an ImmutableMultimap. Each run starts from a new
 * ImmutableMultimap.builder, passes every element to the accumulator given to the constructor, and
 * builds the result at the end. That accumulator alone decides which key and value each element
 * adds, for example an ImmutableMultimapPutter.
 */
package io.foxtrot.common.core.utils;

import io.foxtrot.deps.annimon.stream.Collector;
import io.foxtrot.deps.annimon.stream.function.BiConsumer;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.annimon.stream.function.Supplier;
import io.foxtrot.deps.google.guava.collect.ImmutableMultimap;
import io.foxtrot.deps.google.guava.collect.ImmutableMultimap.Builder;

final class MultimapCollector<T, K, V>
    implements Collector<T, Builder<K, V>, ImmutableMultimap<K, V>> {

    private final BiConsumer<Builder<K, V>, T> accumulatorFn;

    public MultimapCollector(
        Supplier<Builder<K, V>> supplier,
        BiConsumer<Builder<K, V>, T> accumulatorFn) {

        this.accumulatorFn = accumulatorFn;
    }

    @Override
    public BiConsumer<Builder<K, V>, T> accumulator() {
        return accumulatorFn;
    }

    @Override
    public Function<Builder<K, V>, ImmutableMultimap<K, V>> finisher() {
        // Finishing turns the filled builder into the immutable multimap returned by collect.
        return Builder::build;
    }

    @Override
    public Supplier<Builder<K, V>> supplier() {
        return ImmutableMultimap::builder;
    }
}

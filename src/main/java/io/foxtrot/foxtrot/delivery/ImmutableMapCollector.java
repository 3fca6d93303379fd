/*
 * Adapts Guava's ImmutableMap.Builder to the annimon stream Collector interface. Each stream
 * element is passed with the builder to the accumulator, which is expected to put entries into it.
 * The finisher then builds the immutable map.
 */
package io.foxtrot.foxtrot.delivery;

import io.foxtrot.deps.annimon.stream.Collector;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.annimon.stream.function.Supplier;

import com.google.common.collect.ImmutableMap;

final class ImmutableMapCollector<T, K, V> implements Collector<T, ImmutableMap.Builder<K, V>, ImmutableMap<K, V>> {
    /**
     * Decides which key and value each element contributes to the map.
     */
    private final io.foxtrot.deps.annimon.stream.function.BiConsumer<ImmutableMap.Builder<K, V>, T> accumulatorFn;

    public ImmutableMapCollector(Supplier<ImmutableMap.Builder<K, V>> supplierFn, io.foxtrot.deps.annimon.stream.function.BiConsumer<ImmutableMap.Builder<K, V>, T> accumulatorFn) {
        this.accumulatorFn = accumulatorFn;
    }

    @Override
    public io.foxtrot.deps.annimon.stream.function.BiConsumer<ImmutableMap.Builder<K, V>, T> accumulator() {
        return accumulatorFn;
    }

    @Override
    public Function<ImmutableMap.Builder<K, V>, ImmutableMap<K, V>> finisher() {
        // Guava's build throws IllegalArgumentException when the accumulator has put the same key
        // twice.
        return ImmutableMap.Builder::build;
    }

    @Override
    public Supplier<ImmutableMap.Builder<K, V>> supplier() {
        // Each collection starts from a new, empty builder created by ImmutableMap::builder.
        return ImmutableMap::builder;
    }
}

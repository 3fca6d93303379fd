/*
 * Adapts a Guava ImmutableCollection builder to the annimon stream Collector interface. The caller
 * supplies the builder factory and the per-element accumulator, and the finisher builds the
 * collection, cast to the requested immutable type R.
 */
package io.foxtrot.foxtrot.delivery;

import io.foxtrot.deps.annimon.stream.Collector;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.annimon.stream.function.Supplier;

import com.google.common.collect.ImmutableCollection;

final class ImmutableCollectionCollector<T, A extends ImmutableCollection.Builder<T>, R extends ImmutableCollection<T>> implements Collector<T, A, R> {
    private final Supplier<A> supplierFn;
    private final io.foxtrot.deps.annimon.stream.function.BiConsumer<A, T> accumulatorFn;

    public ImmutableCollectionCollector(Supplier<A> supplierFn, io.foxtrot.deps.annimon.stream.function.BiConsumer<A, T> accumulatorFn) {
        this.supplierFn = supplierFn;
        this.accumulatorFn = accumulatorFn;
    }

    @Override
    public io.foxtrot.deps.annimon.stream.function.BiConsumer<A, T> accumulator() {
        return accumulatorFn;
    }

    @Override
    public Function<A, R> finisher() {
        // The cast is unchecked. The builder's build result must really be an R, or the error
        // appears where the caller uses the result.
        return builder -> (R) builder.build();
    }

    @Override
    public Supplier<A> supplier() {
        return supplierFn;
    }
}

package io.foxtrot.foxtrot.delivery;

import b.b.a.a_2;
import b.b.a.n.d_2;
import b.b.a.n.f_2;

import com.google.common.collect.ImmutableCollection;

final class ImmutableCollectionCollector<T, A extends ImmutableCollection.Builder<T>, R extends ImmutableCollection<T>> implements a_2<T, A, R> {
    private final f_2<A> supplierFn;
    private final b.b.a.n.a_2<A, T> accumulatorFn;

    public ImmutableCollectionCollector(f_2<A> supplierFn, b.b.a.n.a_2<A, T> accumulatorFn) {
        this.supplierFn = supplierFn;
        this.accumulatorFn = accumulatorFn;
    }

    @Override
    public b.b.a.n.a_2<A, T> accumulator() {
        return accumulatorFn;
    }

    @Override
    public d_2<A, R> finisher() {
        return builder -> (R) builder.build();
    }

    @Override
    public f_2<A> supplier() {
        return supplierFn;
    }
}

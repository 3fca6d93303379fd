package io.foxtrot.foxtrot.delivery;

import b.b.a.a_2;
import b.b.a.n.d_2;
import b.b.a.n.f_2;

import com.google.common.collect.ImmutableMap;

final class ImmutableMapCollector<T, K, V> implements a_2<T, ImmutableMap.Builder<K, V>, ImmutableMap<K, V>> {
    private final b.b.a.n.a_2<ImmutableMap.Builder<K, V>, T> accumulatorFn;

    public ImmutableMapCollector(f_2<ImmutableMap.Builder<K, V>> supplierFn, b.b.a.n.a_2<ImmutableMap.Builder<K, V>, T> accumulatorFn) {
        this.accumulatorFn = accumulatorFn;
    }

    @Override
    public b.b.a.n.a_2<ImmutableMap.Builder<K, V>, T> accumulator() {
        return accumulatorFn;
    }

    @Override
    public d_2<ImmutableMap.Builder<K, V>, ImmutableMap<K, V>> finisher() {
        return ImmutableMap.Builder::a;
    }

    @Override
    public f_2<ImmutableMap.Builder<K, V>> supplier() {
        return ImmutableMap::builder;
    }
}

/*
 * Mapping function that tags each element with a number drawn from a counter supplied by the
 * caller.
 */
package io.foxtrot.common.core.utils;

import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.concurrent.atomic.AtomicInteger;

public final class IndexingFunction implements Function {

    public final AtomicInteger counter;

    @Override
    public final Object apply(Object o) {
        // getAndIncrement returns the old value, so a counter starting at 0 labels elements 0, 1
        // and 2 in call order; reusing the counter carries the numbering on.
        return IndexedValue.of(counter.getAndIncrement(), o);
    }

    public IndexingFunction(AtomicInteger counter) {
        this.counter = counter;
    }
}

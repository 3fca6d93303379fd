package io.foxtrot.foxtrot.delivery;

import lib.util.core.function.ValueBiConsumer;
import lib.util.core.function.ValueFunction;

import com.google.common.collect.ImmutableMap;

public final class KeyValueAccumulator implements ValueBiConsumer {
    public final ValueFunction keyFunction;
    public final ValueFunction valueFunction;

    public KeyValueAccumulator(ValueFunction keyFunction, ValueFunction valueFunction) {
        this.keyFunction = keyFunction;
        this.valueFunction = valueFunction;
    }

    @Override
    public final void accept(Object target, Object element) {
        ImmutableMap.Builder builder = (ImmutableMap.Builder) target;
        builder.put(this.keyFunction.apply(element), this.valueFunction.apply(element));
    }
}

/*
 * Turns a map entry into a Pair2 of the unchanged key and the transformed value.
 */
package io.foxtrot.common.core.utils;

import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Map;

public final class ValueMapFunction implements Function {

    public final Function valueMapper;

    @Override
    public final Object apply(Object o) {
        Function valueMapper = this.valueMapper;
        Map.Entry entry = (Map.Entry) o;
        // Only the value goes through valueMapper. For example, with String::length, the entry (k,
        // "abc") becomes the pair (k, 3).
        return Pair2.of(entry.getKey(), valueMapper.apply(entry.getValue()));
    }

    public ValueMapFunction(Function valueMapper) {
        this.valueMapper = valueMapper;
    }
}

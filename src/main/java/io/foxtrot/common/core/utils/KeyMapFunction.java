/*
 * Turns a map entry into a Pair2 of the transformed key and the unchanged value.
 */
package io.foxtrot.common.core.utils;

import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Map;

public final class KeyMapFunction implements Function {

    public final Function keyMapper;

    @Override
    public final Object apply(Object o) {
        Function keyMapper = this.keyMapper;
        Map.Entry entry = (Map.Entry) o;
        // Only the key goes through keyMapper. For example, with String::length, the entry ("ab",
        // x) becomes the pair (2, x).
        return Pair2.of(keyMapper.apply(entry.getKey()), entry.getValue());
    }

    public KeyMapFunction(Function keyMapper) {
        this.keyMapper = keyMapper;
    }
}

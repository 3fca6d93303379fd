/*
 * Stateless function that wraps any single value in a one-element Stream; this suits flatMap steps
 * where an element should pass through unchanged.
 */
package io.foxtrot.common.core.utils;

import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Collections;

public final class SingletonStreamFunction implements Function {

    public final static SingletonStreamFunction INSTANCE = new SingletonStreamFunction();

    private SingletonStreamFunction() { }

    @Override
    public final Object apply(Object o) {
        // Collections.singletonList accepts null, so a null input still gives a stream of one null
        // element.
        return Stream.of(Collections.singletonList(o));
    }
}

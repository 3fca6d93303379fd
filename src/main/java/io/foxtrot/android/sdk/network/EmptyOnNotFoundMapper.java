/*
 * Maps a NotFoundException to an empty Optional, so a missing resource reads as no value instead
 * of a failure. Input of any other type throws ClassCastException at the cast.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Function;

public final class EmptyOnNotFoundMapper implements Function {
    public static final EmptyOnNotFoundMapper INSTANCE = new EmptyOnNotFoundMapper();

    private EmptyOnNotFoundMapper(){}

    @Override
    public Object apply(Object input) {
        NotFoundException exception = (NotFoundException) input;
        Optional<String> optional = Optional.empty();
        return optional;

    }
}

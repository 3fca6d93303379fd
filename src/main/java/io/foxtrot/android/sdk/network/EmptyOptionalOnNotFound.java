/*
 * Behaves like EmptyOnNotFoundMapper: it casts the input to NotFoundException, so other types
 * throw ClassCastException, and returns an empty Optional.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Function;

public final class EmptyOptionalOnNotFound implements Function {


    public static final EmptyOptionalOnNotFound INSTANCE = new EmptyOptionalOnNotFound();

    private EmptyOptionalOnNotFound(){}

    @Override
    public Object apply(Object input) {
        NotFoundException exception = (NotFoundException) input;
        return Optional.empty();
    }
}

/*
 * Turns a NotFoundException into a null result, so a missing resource becomes an empty value.
 * Input that is not a NotFoundException fails the cast with ClassCastException.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.google.guava.base.Function;

public final class NotFoundToNullMapper implements Function {
    public static final NotFoundToNullMapper INSTANCE = new NotFoundToNullMapper();

    private NotFoundToNullMapper(){}

    @Override
    public Object apply(Object input) {
        NotFoundException exception = (NotFoundException) input;
        return null;

    }
}

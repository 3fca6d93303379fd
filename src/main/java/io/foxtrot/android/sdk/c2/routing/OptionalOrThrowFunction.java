/*
 * Unwraps an Optional of Long, throwing the exception given at construction when the optional is
 * empty.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Function;

import io.foxtrot.deps.google.guava.base.Throwables;

public final class OptionalOrThrowFunction implements Function<Optional<Long>, Long> {
    public final Exception exception;

    @Override
    public final Long apply(Optional<Long> value) {
        if (!value.isPresent()) {
            // Throwables.propagate rethrows runtime exceptions and errors as they are, and wraps
            // checked ones in RuntimeException.
            throw Throwables.propagate(this.exception);
        }
        return value.get();
    }

    public OptionalOrThrowFunction(Exception exception) {
        this.exception = exception;
    }
}

/*
 * Ignores its input and always returns an empty Optional; the private constructor leaves the
 * shared INSTANCE as its only instance.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Function;

public final class EmptyOnNotFound implements Function {
    public static final EmptyOnNotFound INSTANCE = new EmptyOnNotFound();

    private EmptyOnNotFound() {
    }

    @Override
    public final Object apply(Object obj) {
        return Optional.empty();
    }
}

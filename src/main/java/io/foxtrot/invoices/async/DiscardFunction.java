/*
 * Shared stateless Function that maps its input to null after casting it to Optional, so a
 * non-null non-Optional input throws. The private constructor leaves INSTANCE as the only
 * instance.
 */
package io.foxtrot.invoices.async;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Function;

public final class DiscardFunction implements Function {
    public static final DiscardFunction INSTANCE = new DiscardFunction();

    private DiscardFunction() {
    }

    @Override
    public final java.lang.Object apply(java.lang.Object object) {
        final Optional<java.lang.Void> before = (Optional<java.lang.Void>) object;
        return null;
    }
}

/*
 * Shared stateless Function that returns Boolean true for a Void input, letting a completed Void
 * step feed code that expects a Boolean.
 */
package io.foxtrot.invoices.async;

import io.foxtrot.deps.google.guava.base.Function;

public final class VoidToTrueFunction implements Function {
    public static final VoidToTrueFunction INSTANCE = new VoidToTrueFunction();

    private VoidToTrueFunction() {
    }

    @Override
    public final java.lang.Object apply(java.lang.Object object) {
        final java.lang.Void before = (java.lang.Void) object;
        return true;
    }
}

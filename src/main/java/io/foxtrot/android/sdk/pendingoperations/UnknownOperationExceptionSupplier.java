/*
 * Creates, on demand, the exception thrown when a registered source has no handler for an
 * operation's type; the message names that type.
 */
package io.foxtrot.android.sdk.pendingoperations;

import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.deps.annimon.stream.function.Supplier;

public final class UnknownOperationExceptionSupplier implements Supplier<RuntimeException> {
    private final PendingOperation operation;

    public UnknownOperationExceptionSupplier(PendingOperation operation) {
        this.operation = operation;
    }

    @Override
    public RuntimeException get() {
        // orElseThrow calls this only when the Optional is empty, so the exception is built only
        // on that path.
        return new RuntimeException("Programming Error; Unknown Operation: " + operation.getOperation());
    }
}

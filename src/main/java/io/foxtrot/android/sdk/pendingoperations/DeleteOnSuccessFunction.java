/*
 * Turns a successful handler result into a call to the controller's success handler, so a future
 * transform deletes the finished operation and reports progress.
 */
package io.foxtrot.android.sdk.pendingoperations;

import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.deps.google.guava.base.Function;

public final class DeleteOnSuccessFunction implements Function<Void, Boolean> {
    private final NetworkOperationConsumerController controller;
    private final PendingOperation operation;

    public DeleteOnSuccessFunction(NetworkOperationConsumerController controller, PendingOperation operation) {
        this.controller = controller;
        this.operation = operation;
    }

    @Override
    public Boolean apply(Void ignore) {
        // The Void input is only passed along; the Boolean comes from onOperationSucceeded, which
        // returns true.
        return controller.onOperationSucceeded(operation, ignore);
    }
}

/*
 * Common contract for the routing handlers: each takes a pending operation and returns a Void
 * future for its work.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public interface OperationHandler {
    ListenableFuture<Void> execute(PendingOperation operation);
}

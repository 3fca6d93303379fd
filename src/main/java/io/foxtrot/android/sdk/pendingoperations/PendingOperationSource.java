/*
 * Lists the operation names a source handles and builds a handler for one of those names from the
 * current config.
 */
package io.foxtrot.android.sdk.pendingoperations;

import io.foxtrot.android.sdk.c2.routing.OperationHandler;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Set;

public interface PendingOperationSource {
    Set<String> getOperationNames();

    Optional<OperationHandler> findOperation(String name, PendingOperationConfig config);
}

/*
 * Declares what callers can do with stored pending operations: add them, list them by id or queue
 * group, check whether a group or an operation is present, retry them and delete them. It extends
 * the reset registry's listener type so a store can take part in resets.
 */
package io.foxtrot.android.sdk.c2.pending;

import io.foxtrot.android.sdk.dispatch.ResetRegistry;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.common.core.network.models.NamedOperation;

import java.util.List;
import java.util.Set;

public interface PendingOperationStore extends ResetRegistry.ResetListener {
    void clearAll();

    Set<String> getAllIds();

    void retryOperations(Set<String> ids);

    Set<String> getIdsByQueueGroup(String name);

    void deleteByIds(Set<String> ids);

    PendingOperation addOperation(PendingOperation operation);

    List<String> getQueueGroups();

    boolean hasQueueItems(String queueGroup);

    List<PendingOperation> getOperationsForGroup(String queueGroup, int limit);

    boolean hasOperationFor(String queueGroup, NamedOperation namedOperation);
}

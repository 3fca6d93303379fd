/*
 * Per-callback step of OperationSyncManager.prune: it carries the manager and the cutoff value
 * computed once for that prune, and is applied to each registered SyncCallback in turn.
 */
package io.foxtrot.android.sdk.state;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Objects;

public final class PruneConsumer implements Consumer {
    public final OperationSyncManager owner;
    /**
     * The same value for every callback of one prune call.
     */
    public final long cutoffTime;

    @Override
    public final void accept(Object obj) {
        OperationSyncManager operationSyncManager = this.owner;
        SyncCallback syncCallback = (SyncCallback) obj;
        Objects.requireNonNull(operationSyncManager);
        // SyncCallback offers no method to deliver to
        throw null;
    }

    public PruneConsumer(OperationSyncManager operationSyncManager, long j) {
        this.owner = operationSyncManager;
        this.cutoffTime = j;
    }
}

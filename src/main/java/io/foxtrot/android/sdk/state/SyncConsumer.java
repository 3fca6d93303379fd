/*
 * Per-callback step of OperationSyncManager.reset: it carries only the manager and is applied to
 * each registered SyncCallback in turn; unlike the flush and prune steps, it passes no data.
 */
package io.foxtrot.android.sdk.state;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Objects;

public final class SyncConsumer implements Consumer {
    public final OperationSyncManager owner;

    @Override
    public final void accept(Object obj) {
        OperationSyncManager operationSyncManager = this.owner;
        SyncCallback syncCallback = (SyncCallback) obj;
        Objects.requireNonNull(operationSyncManager);
        // SyncCallback offers no method to deliver to
        throw null;
    }

    public SyncConsumer(OperationSyncManager operationSyncManager) {
        this.owner = operationSyncManager;
    }
}

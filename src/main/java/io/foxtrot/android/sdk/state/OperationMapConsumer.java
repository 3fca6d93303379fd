/*
 * Per-callback step of OperationSyncManager.flush: it is built once per flush with the manager and
 * the queue-group-to-operations map read in that flush, then applied to each registered
 * SyncCallback in turn.
 */
package io.foxtrot.android.sdk.state;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Map;
import java.util.Objects;

public final class OperationMapConsumer implements Consumer {
    public final OperationSyncManager owner;
    public final Map operationMap;

    @Override
    public final void accept(Object obj) {
        OperationSyncManager operationSyncManager = this.owner;
        SyncCallback syncCallback = (SyncCallback) obj;
        Objects.requireNonNull(operationSyncManager);
        // SyncCallback offers no method to deliver to
        throw null;
    }

    public OperationMapConsumer(OperationSyncManager operationSyncManager, Map map) {
        this.owner = operationSyncManager;
        this.operationMap = map;
    }
}

/*
 * OperationSyncListener that holds another OperationSyncListener through its LatestValue base. It
 * forwards each of flush, prune and reset by passing the matching method reference to
 * consumeIfPresent.
 */
package io.foxtrot.android.sdk.state;

import app.holder.LatestValue;

public class SyncListenerBroadcaster extends LatestValue<OperationSyncListener> implements OperationSyncListener {
    /**
     * Private, so instances come only from create.
     */
    private SyncListenerBroadcaster() {
    }

    public static SyncListenerBroadcaster create() {
        return new SyncListenerBroadcaster();
    }

    @Override
    public void flush() {
        consumeIfPresent(OperationSyncListener::flush);
    }

    @Override
    public void prune() {
        consumeIfPresent(OperationSyncListener::prune);
    }

    @Override
    public void reset() {
        consumeIfPresent(OperationSyncListener::reset);
    }
}

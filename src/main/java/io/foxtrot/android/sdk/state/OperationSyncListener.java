/*
 * Three sync commands, flush, prune and reset, which OperationSyncManager implements and
 * SyncListenerBroadcaster forwards.
 */
package io.foxtrot.android.sdk.state;

public interface OperationSyncListener {
    void flush();

    void prune();

    void reset();
}

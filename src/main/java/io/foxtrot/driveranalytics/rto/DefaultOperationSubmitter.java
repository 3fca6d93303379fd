/*
 * Turns a client reference into a pending operation and queues it. The factory builds the
 * operation, the store receives it, and then the listener hub and the sync listener are signalled.
 * Instances come only from create, which stores the four collaborators unchanged.
 */
package io.foxtrot.driveranalytics.rto;

import app.listeners.ListenerHub;

import io.foxtrot.android.sdk.c2.pending.PendingOperationStore;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.state.OperationSyncListener;

public class DefaultOperationSubmitter implements OperationSubmitter {
    private final PendingOperationStore queue;
    private final ListenerHub tracker;
    private final OperationSyncListener stateUpdater;
    private final PendingOperationFactory operationFactory;

    private DefaultOperationSubmitter(
            PendingOperationStore queue,
            final ListenerHub tracker,
            final OperationSyncListener stateUpdater,
            PendingOperationFactory operationFactory) {
        this.queue = queue;
        this.tracker = tracker;
        this.stateUpdater = stateUpdater;
        this.operationFactory = operationFactory;
    }

    public static DefaultOperationSubmitter create(
            PendingOperationStore queue,
            final ListenerHub tracker,
            final OperationSyncListener stateUpdater,
            PendingOperationFactory operationFactory) {
        return new DefaultOperationSubmitter(queue, tracker, stateUpdater, operationFactory);
    }

    @Override
    public void submit(String clientRef) {
        // The factory decides the operation's content; per its contract, clientRef becomes the
        // operation's auth token.
        PendingOperation pendingOperation = operationFactory.buildOperation(clientRef);
        // The operation is added to the store before notifyStop and flush run, so both calls
        // happen after it is queued.
        queue.addOperation(pendingOperation);
        tracker.notifyStop();
        stateUpdater.flush();
    }
}

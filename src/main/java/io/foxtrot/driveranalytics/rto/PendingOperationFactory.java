package io.foxtrot.driveranalytics.rto;

import io.foxtrot.android.sdk.operations.models.PendingOperation;

/** Builder for new pending operation payloads. */
public interface PendingOperationFactory {
    /**
     * Build a pending operation for the given value.
     *
     * @param clientRef The value used as the pending operation's auth token.
     * @return a new PendingOperation
     */
    PendingOperation buildOperation(String clientRef);
}

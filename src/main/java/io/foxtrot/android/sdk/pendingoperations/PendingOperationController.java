/*
 * Contract for starting and stopping a pending-operation consumer and for registering the sources
 * that supply its operations.
 */
package io.foxtrot.android.sdk.pendingoperations;

public interface PendingOperationController {

    void start();

    void stop();

    void addOperationSource(PendingOperationSource operationSource);
}

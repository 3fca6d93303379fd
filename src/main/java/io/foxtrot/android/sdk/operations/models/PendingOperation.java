package io.foxtrot.android.sdk.operations.models;

import io.foxtrot.deps.google.gson.JsonObject;

/**
 * An operation and its parameters, waiting to be performed.
 */
public interface PendingOperation {

    /**
     * @return the stored authentication token for the operation.
     */
    JsonObject getAuthToken();

    /**
     * @return the id of this pending operation.
     */
    String getId();

    /**
     * Retry count of this operation, raised by incNumRetry().
     */
    int getNumRetry();

    /**
     * @return the operation to perform.
     */
    String getOperation();

    /**
     * @return the parameters for the operation.
     */
    JsonObject getParameters();

    /**
     * @return the queue group this pending operation belongs to.
     */
    String getQueueGroup();

    /**
     * @return the ordering for the queue
     */
    long getSequence();

    /**
     * @return the operation field version.
     */
    int getVersion();

    /**
     * Increases the value returned by getNumRetry().
     */
    void incNumRetry();

    /**
     * @return a minimal string representing this pending operation.
     */
    String minimalToString();

}

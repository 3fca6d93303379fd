/*
 * Holds the immutable settings for pending operation processing: the polling interval, the retry
 * limit, and the interval and iteration cap for polling import route status. Instances come from
 * the nested Builder, whose defaults fill any value left unset, and they compare by value on all
 * four fields, so an identical config is equal to the current one.
 */
package io.foxtrot.android.sdk.pendingoperations;

import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Arrays;

public final class PendingOperationConfig {
    private final long checkPendingOperationIntervalInMillis;
    private final int maxRetryOnPendingOperation;
    private final long importRouteCheckStatusIntervalInMillis;
    private final int importRouteCheckStatusMaxIteration;

    /**
     * Package-private; code outside the package builds instances through Builder.
     */
    PendingOperationConfig(long checkPendingOperationIntervalInMillis, int maxRetryOnPendingOperation, long importRouteCheckStatusIntervalInMillis, int importRouteCheckStatusMaxIteration) {
        this.checkPendingOperationIntervalInMillis = checkPendingOperationIntervalInMillis;
        this.maxRetryOnPendingOperation = maxRetryOnPendingOperation;
        this.importRouteCheckStatusIntervalInMillis = importRouteCheckStatusIntervalInMillis;
        this.importRouteCheckStatusMaxIteration = importRouteCheckStatusMaxIteration;
    }

    public long getCheckPendingOperationIntervalInMillis() {
        return checkPendingOperationIntervalInMillis;
    }

    public long getImportRouteCheckStatusIntervalInMillis() {
        return importRouteCheckStatusIntervalInMillis;
    }

    public int getImportRouteCheckStatusMaxIteration() {
        return importRouteCheckStatusMaxIteration;
    }

    public int getMaxRetryOnPendingOperation() {
        return maxRetryOnPendingOperation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PendingOperationConfig)) return false;

        PendingOperationConfig that = (PendingOperationConfig) o;

        // Compares all four fields, matching the fields that hashCode combines.
        return checkPendingOperationIntervalInMillis == that.checkPendingOperationIntervalInMillis && maxRetryOnPendingOperation == that.maxRetryOnPendingOperation && importRouteCheckStatusIntervalInMillis == that.importRouteCheckStatusIntervalInMillis && importRouteCheckStatusMaxIteration == that.importRouteCheckStatusMaxIteration;
    }

    @Override
    public int hashCode() {
        // Boxes the four values into an array so Arrays.hashCode combines them in field order.
        return Arrays.hashCode(new Object[]{checkPendingOperationIntervalInMillis, maxRetryOnPendingOperation, importRouteCheckStatusIntervalInMillis, importRouteCheckStatusMaxIteration});
    }

    @Override
    public String toString() {
        // This text is what the controller logs when a config update takes effect.
        return MoreObjects.toStringHelper(this)
                .add("checkPendingOperationIntervalInMillis", checkPendingOperationIntervalInMillis)
                .add("maxRetryOnPendingOperation", maxRetryOnPendingOperation)
                .add("importRouteCheckStatusIntervalInMillis", importRouteCheckStatusIntervalInMillis)
                .add("importRouteCheckStatusMaxIteration", importRouteCheckStatusMaxIteration)
                .toString();
    }

    /**
     * Each setter returns the builder for chaining, and each build() copies the current values
     * into a new config, so one builder can produce several configs.
     */
    public static class Builder {
        /**
         * The defaults are 6000 ms between checks, 100 retries, 250 ms between import status
         * polls, and 4 polls. With 100 retries, a network failure is dropped once getNumRetry()
         * reaches 99.
         */
        private long checkPendingOperationIntervalInMillis = 6000;
        private int maxRetryOnPendingOperation = 100;
        private long importRouteCheckStatusIntervalInMillis = 250;
        private int importRouteCheckStatusMaxIteration = 4;

        public PendingOperationConfig build() {
            return new PendingOperationConfig(this.checkPendingOperationIntervalInMillis, this.maxRetryOnPendingOperation, this.importRouteCheckStatusIntervalInMillis, this.importRouteCheckStatusMaxIteration);
        }

        public Builder setCheckPendingOperationIntervalInMillis(long checkPendingOperationIntervalInMillis) {
            this.checkPendingOperationIntervalInMillis = checkPendingOperationIntervalInMillis;
            return this;
        }

        public Builder setImportRouteCheckStatusIntervalInMillis(long importRouteCheckStatusIntervalInMillis) {
            this.importRouteCheckStatusIntervalInMillis = importRouteCheckStatusIntervalInMillis;
            return this;
        }

        public Builder setImportRouteCheckStatusMaxIteration(int importRouteCheckStatusMaxIteration) {
            this.importRouteCheckStatusMaxIteration = importRouteCheckStatusMaxIteration;
            return this;
        }

        public Builder setMaxRetryOnPendingOperation(int maxRetryOnPendingOperation) {
            this.maxRetryOnPendingOperation = maxRetryOnPendingOperation;
            return this;
        }
    }

}

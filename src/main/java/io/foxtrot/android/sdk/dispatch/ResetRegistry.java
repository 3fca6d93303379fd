package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public interface ResetRegistry {
    /**
     * Register a ResetListener whose task is run when {@link #reset()} is invoked.
     */
    void registerListener(ResetListener resetListener);
    /**
     * Clear all data.
     */
    ListenableFuture<Void> reset();

    /**
     * Its task is created on each reset and run on the reset executor, separately from the data
     * clear.
     */
    interface ResetListener {
        /**
         * Create a task that is executed when a reset is invoked.
         */
        Runnable createResetTask();
    }
}

/*
 * Callable wrapper that, when called, runs the controller's batched route upload and returns its
 * result, which is always null.
 */
package io.foxtrot.android.sdk.dispatch;

import java.util.concurrent.Callable;

public final class BatchSendTask implements Callable {

    public final RouteActivityController controller;

    public BatchSendTask(RouteActivityController routeActivityController) {
        this.controller = routeActivityController;
    }

    @Override
    public final Object call() {
        return this.controller.sendRoutesInBatches();
    }
}

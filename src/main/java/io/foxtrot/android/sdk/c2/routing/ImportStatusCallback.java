/*
 * Processes one poll result for a route import and settles a SettableFuture shared across all
 * polls of that import. Each callback carries its attempt number plus the route, import id, delay
 * and timeout needed to schedule the next poll. A pending status makes owner.schedulePoll run
 * again with attempt + 1. An absent or unsuccessful status fails the future with a
 * FoxtrotException whose "error" property explains why. A success sets the future to the result's
 * value.
 */
package io.foxtrot.android.sdk.c2.routing;

import androidx.annotation.NonNull;

import io.foxtrot.common.core.exceptions.FoxtrotException;
import io.foxtrot.common.core.exceptions.NetworkException;
import io.foxtrot.common.core.models.APIStatus;
import io.foxtrot.common.core.models.ApiResult;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.util.concurrent.FutureCallback;
import io.foxtrot.deps.google.guava.util.concurrent.SettableFuture;

class ImportStatusCallback implements FutureCallback {
    final PollImportRouteStatusHandler owner;
    final SettableFuture future;
    final int attempt;
    final DriverInfo routeRef;
    final String importId;
    final long delay;
    final long timeout;

    ImportStatusCallback(PollImportRouteStatusHandler owner, SettableFuture future, int attempt, DriverInfo routeRef, String importId, long delay, long timeout) {
        this.owner = owner;
        this.future = future;
        this.attempt = attempt;
        this.routeRef = routeRef;
        this.importId = importId;
        this.delay = delay;
        this.timeout = timeout;
    }

    @Override
    public void onSuccess(Object result) {
        // Unchecked cast: the polled result is expected to be an Optional of ApiResult.
        Optional<ApiResult> status = (Optional<ApiResult>) result;
        if (!status.isPresent()) {
            FoxtrotException e = new FoxtrotException("Error during import");
            e.setProperty("error", "Empty route import status");
            this.future.setException(e);
        } else if (status.get().getStatus() == APIStatus.PENDING) {
            // Keep polling until the attempt limit is reached
            if (this.attempt >= this.owner.clock.getImportRouteCheckStatusMaxIteration()) {
                // For example, with a maximum of 5, a pending status on attempt 5 fails here,
                // while attempt 4 schedules attempt 5.
                this.future.setException(new NetworkException());
            } else {
                // Delay and timeout are passed on unchanged, so every poll uses the same spacing.
                this.owner.schedulePoll(this.routeRef, this.future, this.importId, this.delay, this.timeout, this.attempt + 1);
            }
        } else if (status.get().getStatus() == APIStatus.SUCCESS) {
            // A success status is expected to carry a value, since get is called on it directly.
            this.future.set(status.get().getValue().get());
        } else {
            FoxtrotException e = new FoxtrotException("Error during import");
            // Any other status records the server message, or an empty string when there is none.
            e.setProperty("error", status.get().getMessage().orElse(""));
            this.future.setException(e);
        }

    }

    @Override
    public void onFailure(@NonNull Throwable throwable) {
        // Transport failures go straight to the future without another poll.
        this.future.setException(throwable);
    }
}

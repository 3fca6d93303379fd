/*
 * Base class for background loops driven by a PollingScheduler. Subclasses supply doWork, and the
 * scheduler runs it repeatedly on the FutureExecutor using the given default delay and error
 * handler. A hibernating flag gates each run: a tick that fires while the flag is set logs a skip
 * and yields false instead of calling doWork. start and stop toggle both the scheduler and that
 * flag.
 */
package io.foxtrot.android.sdk.dispatch;

import app.shared.util.AppBootstrap;

import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.polling.PollingScheduler;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import app.concurrent.futures.FutureExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PeriodicTaskLoop {
    protected final FutureExecutor executor;
    private final PollingScheduler loop;
    private final String loopName;
    protected final Logger logger;
    protected final ErrorHandler exceptionHandler;

    /**
     * Checked on every tick, so work is skipped even when the scheduler fires after stop.
     */
    protected final AtomicBoolean hibernating = new AtomicBoolean(false);

    public PeriodicTaskLoop(
        final String loopName,
        final FutureExecutor executor,
        final ErrorHandler exceptionHandler,
        final long defaultDelay,
        final Logger logger
    ) {
        this.loopName = loopName;
        this.exceptionHandler = exceptionHandler;
        this.logger = logger;

        this.executor = executor;
        // The task lambda reads hibernating each time it runs, not at construction, so changes
        // made by start and stop take effect from the next tick.
        this.loop = PollingScheduler.create(
            executor,
            () -> {
                if (!hibernating.get()) {
                    logger.verbose(AppBootstrap.format("Running Loop for: %s", PeriodicTaskLoop.this.loopName));
                    return doWork();
                } else {
                    logger.verbose(AppBootstrap.format("Skipping %s, due to hibernate mode", PeriodicTaskLoop.this.loopName));
                    return Futures.immediateFuture(false);
                }
            },
            exceptionHandler,
            defaultDelay);
    }

    public void shutdown() {
        loop.ensureRunning();
    }

    /**
     * Sets the delay before the next execution of the loop.
     * @param nextJobDelay - how long the delay should be before the next execution.
     */
    protected void rescheduleAfter(final long nextJobDelay) {
        loop.setDelay(nextJobDelay);
    }

    /**
     * Starts the loop and leaves hibernate mode.
     */
    public void start() {
        loop.start();
        // The flag is cleared after loop.start, so a tick that fires in between is still skipped
        // as hibernating.
        hibernating.set(false);
    }

    public void stop() {
        loop.stop();
        // The scheduler is stopped first and then flagged, so a run that was already due is
        // skipped by the hibernating check.
        hibernating.set(true);
    }

    protected abstract ListenableFuture<Boolean> doWork();
}

/*
 * Runs as a periodic loop that fetches route summaries for the loaded profile, stores them, and
 * then has the reporter upload the requested diagnostics. Each run chains three steps on the
 * FutureExecutor. First fetchRouteSummaries runs, then ListHandler calls handleBatch to save the
 * summaries in the Repository, and then DiagnosticsRunHandler calls reportDone, which invokes
 * DiagnosticsReporter.send. sendPending starts the same chain on demand, outside the loop's
 * schedule.
 */
package io.foxtrot.android.sdk.dispatch;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.diagnostics.Repository;
import io.foxtrot.android.sdk.diagnostics.RouteSummary;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.network.DataSyncApi;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.List;

/**
 * Sends requests to the server to inform the app that diagnostics are requested.
 */
public class DiagnosticsRequestController extends PeriodicTaskLoop implements DiagnosticsController {

    private final DataSyncApi requestClient;
    private final ProfileState routeSource;
    private final Repository logSource;
    private final DiagnosticsReporter reporter;

    /**
     * Private, so instances come from create. The loop name, delay and error handler go to
     * PeriodicTaskLoop, which schedules doWork.
     */
    private DiagnosticsRequestController(
        final FutureExecutor executor,
        final ErrorHandler exceptionHandler,
        final long defaultDelay,
        final Logger logger,
        final DataSyncApi requestClient,
        final ProfileState routeSource,
        final Repository logSource,
        final DiagnosticsReporter reporter
    ) {
        super(
            "Diagnostic Requests Controller",
            executor,
            exceptionHandler,
            defaultDelay,
            logger
        );
        this.requestClient = requestClient;
        this.routeSource = routeSource;
        this.logSource = logSource;
        this.reporter = reporter;
    }

    public static DiagnosticsRequestController create(
        final FutureExecutor executor,
        final ErrorHandler exceptionHandler,
        final long defaultDelay,
        final Logger logger,
        final DataSyncApi requestClient,
        final ProfileState routeSource,
        final Repository logSource,
        final DiagnosticsReporter reporter
    ) {
        return new DiagnosticsRequestController(
            executor,
            exceptionHandler,
            defaultDelay,
            logger,
            requestClient,
            routeSource,
            logSource,
            reporter
        );
    }

    @Override
    public void sendPending() {
        // When no profile is loaded, nothing is fetched or sent.
        routeSource.getLoadedProfile().ifPresent(loaded -> {
            final ListenableFuture<List<RouteSummary>> routesFuture = requestClient.fetchRouteSummaries(loaded);
            // Chaining the report step on this future makes the summaries saved before send reads
            // the pending ones.
            ListenableFuture<Void> future = executor.then(
                routesFuture,
                new ListHandler(this)
            );
            executor.then(future, new DiagnosticsRunHandler(this));
        });
        Futures.immediateFuture(false);
    }

    /**
     * Fetches the route summaries for the loaded profile, stores them in the logSource and reports them.
     */
    @Override
    protected ListenableFuture<Boolean> doWork() {
        // The chain is started but not awaited. doWork returns false at once, without waiting for
        // the fetch or the upload.
        routeSource.getLoadedProfile().ifPresent(
            loaded -> {
                final ListenableFuture<List<RouteSummary>> routesFuture = requestClient.fetchRouteSummaries(loaded);
                ListenableFuture<Void> future = executor.then(
                    routesFuture,
                    new ListHandler(this)
                );
                executor.then(future, new DiagnosticsRunHandler(this));
            });
        return Futures.immediateFuture(false);
    }

    /**
     * An empty list is not saved. Summaries saved here are what DiagnosticsReporterImpl.send reads
     * as pending.
     */
    public Void handleBatch(final List<RouteSummary> routeSummaries) {
        if (routeSummaries.isEmpty()) {
            return null;
        }
        logSource.saveAll(routeSummaries);
        return null;
    }

    /**
     * Its Void argument only marks that the save step finished. It triggers the upload of every
     * pending summary.
     */
    public Object reportDone(final Void aVoid) {
        reporter.send();
        return null;
    }
}

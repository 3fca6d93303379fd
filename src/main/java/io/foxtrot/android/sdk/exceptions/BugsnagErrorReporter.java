/*
 * Sends errors to Bugsnag and tags each report with a driver id that callers can set or
 * regenerate. reportError(Throwable) queues work on the reporter's own executor. There, the
 * two-argument overload logs the error, builds a metadata map and notifies the client through a
 * MetaDataCallback. watchFuture makes a future's failures go through the same path, and the
 * driverId reference is shared between the setters and the reporting threads.
 */
package io.foxtrot.android.sdk.exceptions;

import com.bugsnag.android.Client;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.common.core.exceptions.ErrorReporter;
import io.foxtrot.common.core.exceptions.FoxtrotException;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class BugsnagErrorReporter implements ErrorReporter {
    private final Client client;
    private final FutureExecutor executor;
    private final Logger logger;
    /**
     * Written by logError and getTag and read on executor threads, hence the atomic reference.
     */
    private final AtomicReference<String> driverId;

    private BugsnagErrorReporter(final Client client, final FutureExecutor executor, final Logger logger) {
        // Starts as a random UUID so reports carry an id before logError or getTag runs.
        this.driverId = new AtomicReference<>(UUID.randomUUID().toString());
        this.client = client;
        this.executor = executor;
        this.logger = logger;
    }

    public static BugsnagErrorReporter create(final Client client, final FutureExecutor executor, final Logger logger) {
        return new BugsnagErrorReporter(client, executor, logger);
    }

    // Reporting runs on the background executor
    @Override
    public void reportError(final Throwable throwable) {
        final Map map = Collections.emptyMap();
        executor.execute(() -> reportError(throwable, map));
    }

    @Override
    public <T> ListenableFuture<T> watchFuture(final ListenableFuture<T> listenableFuture, final FutureExecutor asyncExecutor) {
        // With an empty exclusion list every failure is reported, and the returned future still
        // fails with the same throwable.
        return asyncExecutor.catchingAsync(listenableFuture, Throwable.class, new UnhandledErrorFunction(this, Collections.emptyList()));
    }

    @Override
    public void logError(final String driverId) {
        // A null id is ignored and the previous value is kept.
        if (driverId != null) {
            this.driverId.set(driverId);
        }
    }

    @Override
    public String getTag() {
        // Replaces any id set by logError with a fresh one.
        final String string = UUID.randomUUID().toString();
        this.driverId.set(string);
        return string;
    }

    public void reportError(final Throwable cause, final Map map) {
        try {
            Logger logger = this.logger;
            logger.errorWithCause("Error", cause);
            // The copy is needed because reportError(Throwable) passes Collections.emptyMap(),
            // which throws on put.
            final HashMap hashMap = new HashMap(map);
            // Set before the exception's properties are merged, so a property named driverId
            // replaces it.
            hashMap.put("driverId", this.driverId.get());
            if (cause instanceof FoxtrotException) {
                final FoxtrotException ex = (FoxtrotException) cause;
                // An already-logged exception was still written to the local logger above but is
                // not sent again.
                if (ex.hasAlreadyBeenLogged()) {
                    return;
                }
                hashMap.putAll(ex.getProperties());
            }
            this.client.notify(cause, new MetaDataCallback(hashMap));
            // Marked only after notify returns; if notify throws, the catch skips this and a later
            // call sends it again.
            if (cause instanceof FoxtrotException) {
                ((FoxtrotException) cause).setAlreadyLogged();
            }
        }
        catch (Exception ex2) {
            // Reporting failures are logged here instead of escaping onto the executor thread.
            Logger logger2 = this.logger;
            logger2.errorWithCause("Error reporting to bugsnag", ex2);
        }
    }
}

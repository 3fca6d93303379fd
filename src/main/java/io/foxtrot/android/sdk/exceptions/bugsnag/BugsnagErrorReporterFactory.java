/*
 * Dagger factory that builds a BugsnagErrorReporter from the provided client and logger, giving it
 * a background executor created for it.
 */
package io.foxtrot.android.sdk.exceptions.bugsnag;

import com.bugsnag.android.Client;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.exceptions.BugsnagErrorReporter;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.deps.google.guava.util.concurrent.MoreExecutors;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BugsnagErrorReporterFactory implements Factory {
    private final javax.inject.Provider<Client> clientProvider;
    private final javax.inject.Provider<Logger> loggerProvider;
    private final BugsnagMetadataEnricher module;

    public BugsnagErrorReporterFactory(final BugsnagMetadataEnricher module, final javax.inject.Provider<Client> clientProvider, final javax.inject.Provider<Logger> loggerProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.loggerProvider = loggerProvider;
    }
    @Override
    public Object get() {
        final BugsnagMetadataEnricher module = this.module;
        final Client client = clientProvider.get();
        final Logger logger = loggerProvider.get();
        // The module is only null-checked here; it plays no other part.
        Objects.requireNonNull(module);
        // The cast holds because newCachedThreadPool returns a ThreadPoolExecutor, whose threads
        // grow on demand and are reused when idle. getExitingExecutorService makes them daemon
        // threads and waits up to 5 seconds for pending reports at JVM exit. listeningDecorator
        // lets the pool return ListenableFutures.
        return BugsnagErrorReporter.create(client, FutureExecutor.create(MoreExecutors.listeningDecorator(MoreExecutors.getExitingExecutorService((ThreadPoolExecutor) Executors.newCachedThreadPool(), 5L, TimeUnit.SECONDS))), logger);
    }
}

/*
 * Dagger factory that builds a DbPendingOperationStore from the injected TransactionRunner and
 * Logger, pulling both from their providers on each call to get.
 */
package io.foxtrot.android.sdk.route.di;

import javax.inject.Provider;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.c2.pending.DbPendingOperationStore;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class SyncServiceFactory implements Factory {
    private final SdkModule module;

    private final Provider<TransactionRunner> transactionRunnerProvider;

    private final Provider<Logger> loggerProvider;

    public SyncServiceFactory(SdkModule module,
    Provider<TransactionRunner> transactionRunnerProvider,
    Provider<Logger> loggerProvider) {
        this.module = module;
        this.transactionRunnerProvider = transactionRunnerProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        // The runner is fetched before the logger, and both are fetched before the module check. A
        // null module is caught only after both providers have run.
        TransactionRunner transactionRunner = transactionRunnerProvider.get();
        Logger logger = loggerProvider.get();
        Objects.requireNonNull(module);
        return DbPendingOperationStore.create(transactionRunner, logger);
    }
}

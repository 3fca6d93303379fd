package io.foxtrot.android.sdk.route.di;

import f.a.a_2;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.c2.pending.DbPendingOperationStore;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class SyncServiceFactory implements Factory {
    private final SdkModule module;

    private final a_2<TransactionRunner> transactionRunnerProvider;

    private final a_2<Logger> loggerProvider;

    public SyncServiceFactory(SdkModule module,
    a_2<TransactionRunner> transactionRunnerProvider,
    a_2<Logger> loggerProvider) {
        this.module = module;
        this.transactionRunnerProvider = transactionRunnerProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        TransactionRunner transactionRunner = transactionRunnerProvider.get();
        Logger logger = loggerProvider.get();
        Objects.requireNonNull(module);
        return DbPendingOperationStore.create(transactionRunner, logger);
    }
}

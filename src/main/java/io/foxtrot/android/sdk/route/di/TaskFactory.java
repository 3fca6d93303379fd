package io.foxtrot.android.sdk.route.di;

import f.a.a_2;
import io.foxtrot.android.sdk.route.TemporalRouteMetaStoreImpl;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class TaskFactory implements Factory {
    private final SdkModule module;

    private final a_2<TransactionRunner> transactionRunnerProvider;

    public TaskFactory(SdkModule module,
    a_2<TransactionRunner> transactionRunnerProvider) {
        this.module = module;
        this.transactionRunnerProvider = transactionRunnerProvider;
    }

    @Override
    public Object get() {
        TransactionRunner transactionRunner = transactionRunnerProvider.get();
        Objects.requireNonNull(module);
        return TemporalRouteMetaStoreImpl.create(transactionRunner);
    }
}

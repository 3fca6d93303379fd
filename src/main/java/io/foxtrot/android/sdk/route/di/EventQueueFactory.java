/*
 * Dagger factory that builds a DbRouteRepository around the injected TransactionRunner, so the
 * repository's reads and writes share that runner.
 */
package io.foxtrot.android.sdk.route.di;

import javax.inject.Provider;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.route.database.DbRouteRepository;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class EventQueueFactory implements Factory {
    private final SdkModule module;

    private final Provider<TransactionRunner> transactionRunnerProvider;

    public EventQueueFactory(SdkModule module,
    Provider<TransactionRunner> transactionRunnerProvider) {
        this.module = module;
        this.transactionRunnerProvider = transactionRunnerProvider;
    }

    @Override
    public Object get() {
        TransactionRunner transactionRunner = transactionRunnerProvider.get();
        // The check throws NullPointerException on a null module. It happens after the runner has
        // already been fetched from its provider.
        Objects.requireNonNull(module);
        return DbRouteRepository.create(transactionRunner);
    }
}

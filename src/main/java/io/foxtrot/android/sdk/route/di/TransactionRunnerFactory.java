/*
 * Dagger factory that builds a TransactionRunnerImpl from the provided context. Building it turns
 * on write-ahead logging for that context.
 */
package io.foxtrot.android.sdk.route.di;

import android.content.Context;

import javax.inject.Provider;
import io.foxtrot.android.sdk.route.TransactionRunnerImpl;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class TransactionRunnerFactory implements Factory {
    private final SdkModule module;

    private final Provider<Context> contextProvider;

    public TransactionRunnerFactory(SdkModule module,
    Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        Objects.requireNonNull(module);
        // create enables write-ahead logging before it returns the runner, so every call to get
        // repeats that step.
        return TransactionRunnerImpl.create(context);
    }
}

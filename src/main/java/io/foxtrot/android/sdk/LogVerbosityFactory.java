/*
 * Picks a logcat output by reading the integer resource fxt_sdk_logcat_verbosity and passing it to
 * Storage.forVerbosity.
 */
package io.foxtrot.android.sdk;

import android.content.Context;

import logging.output.logcat.Storage;

import javax.inject.Provider;

import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class LogVerbosityFactory implements Factory {
    private final SdkModule module;
    private final Provider<Context> contextProvider;

    public LogVerbosityFactory(SdkModule module2, Provider<Context> contextProvider2) {
        this.module = module2;
        this.contextProvider = contextProvider2;
    }

    @Override
    public Object get() {
        SdkModule module2 = this.module;
        Context context = this.contextProvider.get();
        Objects.requireNonNull(module2);
        int verbosity = context.getResources().getInteger(LoggingResourceIds.fxt_sdk_logcat_verbosity);
        // Any negative value is replaced by the largest int, so -1 in resources reaches
        // Storage.forVerbosity as 2147483647. Zero and positive values pass unchanged.
        if (verbosity < 0) {
            verbosity = Integer.MAX_VALUE;
        }
        return Storage.forVerbosity(verbosity);
    }
}

/*
 * Dagger factory returning a new ThreadErrorHandler on each get(). The module is only
 * null-checked, so a null module makes get() throw.
 */
package io.foxtrot.android.sdk.exceptions.bugsnag;

import io.foxtrot.android.sdk.exceptions.ThreadErrorHandler;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class ErrorHandlerFactory implements Factory {
    private final BugsnagMetadataEnricher module;
    public ErrorHandlerFactory(final BugsnagMetadataEnricher module) {
        this.module = module;
    }

    @Override public Object get() {
        final BugsnagMetadataEnricher module = this.module;
        Objects.requireNonNull(module);
        return ThreadErrorHandler.create();
    }
}

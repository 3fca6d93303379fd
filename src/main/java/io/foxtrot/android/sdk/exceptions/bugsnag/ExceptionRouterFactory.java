/*
 * Dagger factory that builds an ExceptionRouter. On each get() it resolves the error-state
 * controller, error handler, error reporter and profile store from their providers and passes them
 * to ExceptionRouter.create, so every call yields a new router. The module is not used beyond a
 * null check.
 */
package io.foxtrot.android.sdk.exceptions.bugsnag;

import io.foxtrot.android.sdk.exceptions.ErrorHandler;
import io.foxtrot.android.sdk.exceptions.ExceptionRouter;
import io.foxtrot.android.sdk.state.ErrorStateController;
import io.foxtrot.android.sdk.v1.services.ProfileStore;
import io.foxtrot.common.core.exceptions.ErrorReporter;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class ExceptionRouterFactory implements Factory {
    private final javax.inject.Provider<ErrorStateController> stateProvider;
    private final javax.inject.Provider<ErrorHandler> handlerProvider;
    private final BugsnagMetadataEnricher module;
    private final javax.inject.Provider<ErrorReporter> reporterProvider;
    private final javax.inject.Provider<ProfileStore> sessionProvider;

    public ExceptionRouterFactory(final BugsnagMetadataEnricher module, final javax.inject.Provider<ErrorStateController> stateProvider,
            final javax.inject.Provider<ErrorHandler> handlerProvider,
            final javax.inject.Provider<ErrorReporter> reporterProvider, final javax.inject.Provider<ProfileStore> sessionProvider) {
        this.module = module;
        this.stateProvider = stateProvider;
        this.handlerProvider = handlerProvider;
        this.reporterProvider = reporterProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public Object get() {
        final BugsnagMetadataEnricher module = this.module;
        // All four providers are resolved before the module check, so their lookups run even when
        // the module is null.
        final ErrorStateController errorStateController = this.stateProvider.get();
        final ErrorHandler errorHandler = this.handlerProvider.get();
        final ErrorReporter errorReporter = this.reporterProvider.get();
        final ProfileStore profileStore = this.sessionProvider.get();
        // A null module throws NullPointerException here, and no router is created.
        Objects.requireNonNull(module);
        return ExceptionRouter.create(errorStateController, errorHandler, errorReporter, profileStore);
    }
}

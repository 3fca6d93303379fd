/*
 * Classifies a throwable by rethrowing it and catching by type. Unauthorized errors update the
 * profile store and set LOGIN_REQUIRED, an upgrade error sets CLIENT_UPDATE_REQUIRED and is
 * reported, and plain network errors only publish an offline warning. Every branch calls
 * Analytics, and anything unmatched goes to the error reporter and, if asked, the error handler.
 * watchFuture applies this routing to a future's failure.
 */
package io.foxtrot.android.sdk.exceptions;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.state.ErrorState;
import io.foxtrot.android.sdk.state.ErrorStateController;
import io.foxtrot.android.sdk.state.FoxtrotRoutingWarning;
import io.foxtrot.android.sdk.state.WarningState;
import io.foxtrot.android.sdk.v1.services.ProfileStore;
import io.foxtrot.common.core.analytics.Analytics;
import io.foxtrot.common.core.exceptions.ClientUpgradeRequiredException;
import io.foxtrot.common.core.exceptions.ErrorReporter;
import io.foxtrot.common.core.exceptions.NetworkException;
import io.foxtrot.common.core.exceptions.UnauthorizedException;
import io.foxtrot.common.core.exceptions.unexpected_network.UnexpectedNetworkException;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.EnumSet;

public class ExceptionRouter implements io.foxtrot.common.core.exceptions.ErrorHandler {
    private final ErrorStateController stateManager;
    private final io.foxtrot.android.sdk.exceptions.ErrorHandler errorHandler;
    private final ErrorReporter errorReporter;
    private final ProfileStore sessionManager;

    private ExceptionRouter(final ErrorStateController stateManager, final io.foxtrot.android.sdk.exceptions.ErrorHandler errorHandler, final ErrorReporter errorReporter, final ProfileStore sessionManager) {
        this.stateManager = stateManager;
        this.errorHandler = errorHandler;
        this.errorReporter = errorReporter;
        this.sessionManager = sessionManager;
    }

    public static ExceptionRouter create(final ErrorStateController errorStateController, final io.foxtrot.android.sdk.exceptions.ErrorHandler errorHandler, final ErrorReporter errorReporter, final ProfileStore profileStore) {
        return new ExceptionRouter(errorStateController, errorHandler, errorReporter, profileStore);
    }

    @Override
    public void handleError(final Throwable throwable, final boolean b) {
        try {
            // Rethrowing lets the catch clauses pick the branch; the first matching clause wins,
            // and the final Throwable clause means nothing escapes.
            throw throwable;
        }
        catch (UnauthorizedException ex) {
            sessionManager.commit();
            sessionManager.refresh();
            stateManager.addErrors(EnumSet.of(ErrorState.LOGIN_REQUIRED));
            // Unauthorized errors go only to Analytics, not to the error reporter.
            Analytics.reportThrowable(throwable);
        }
        catch (ClientUpgradeRequiredException ex2) {
            stateManager.addErrors(EnumSet.of(ErrorState.CLIENT_UPDATE_REQUIRED));
            errorReporter.reportError(throwable);
            Analytics.reportThrowable(throwable);
        }
        catch (UnexpectedNetworkException ex3) {
            errorReporter.reportError(throwable);
            Analytics.reportThrowable(throwable);
        }
        catch (NetworkException ex4) {
            // Network failures become a warning with empty details and are not sent to the error
            // reporter.
            stateManager.publishWarning(new FoxtrotRoutingWarning(WarningState.NETWORK_OFFLINE, Collections.emptyMap()));
            Analytics.reportThrowable(throwable);
        }
        catch (Throwable t) {
            errorReporter.reportError(throwable);
            Analytics.reportThrowable(throwable);
            // The flag only matters in this fallback branch; the typed branches ignore it.
            if (b) {
                errorHandler.handle(t);
            }
        }
    }

    @Override
    public <T> ListenableFuture<T> watchFuture(final ListenableFuture<T> listenableFuture, final FutureExecutor asyncExecutor, final boolean b) {
        // ErrorRoutingFunction rethrows, so the returned future fails again after routing.
        return asyncExecutor.catching(listenableFuture, Throwable.class, new ErrorRoutingFunction(this, b));
    }
}

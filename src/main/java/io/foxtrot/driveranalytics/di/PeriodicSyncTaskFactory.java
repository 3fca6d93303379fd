/*
 * Supplies the periodic sync task. get() resolves the executor, error handler, logger,
 * pending-operation store, operation submitter, profile state and listener hub, and passes them to
 * PeriodicSyncTask.create. That method fixes the period at two hours and attaches a hub listener
 * that starts or stops the task depending on whether a profile is loaded. This factory itself
 * never starts the task.
 */
package io.foxtrot.driveranalytics.di;

import app.concurrent.futures.FutureExecutor;
import app.listeners.ListenerHub;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.c2.pending.PendingOperationStore;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.driveranalytics.rto.OperationSubmitter;
import io.foxtrot.driveranalytics.sync.PeriodicSyncTask;

import java.util.Objects;

import javax.inject.Provider;

public final class PeriodicSyncTaskFactory implements Factory {
    private final DriverAnalyticsModule module;
    private final Provider<FutureExecutor> operations;
    private final Provider<ErrorHandler> exceptionHandler;
    private final Provider<Logger> scheduler;
    private final Provider<PendingOperationStore> pubSub;
    private final Provider<OperationSubmitter> operationsRunner;
    private final Provider<ProfileState> userProvider;
    private final Provider<ListenerHub> lifecycle;

    public PeriodicSyncTaskFactory(DriverAnalyticsModule module, Provider<FutureExecutor> operations, Provider<ErrorHandler> exceptionHandler, Provider<Logger> scheduler, Provider<PendingOperationStore> pubSub, Provider<OperationSubmitter> operationsRunner, Provider<ProfileState> userProvider, Provider<ListenerHub> lifecycle) {
        this.module = module;
        this.operations = operations;
        this.exceptionHandler = exceptionHandler;
        this.scheduler = scheduler;
        this.pubSub = pubSub;
        this.operationsRunner = operationsRunner;
        this.userProvider = userProvider;
        this.lifecycle = lifecycle;
    }

    @Override
    public Object get() {
        // The locals follow the Provider types: operations supplies the executor, exceptionHandler
        // the error handler, scheduler the logger, pubSub the operation store, operationsRunner
        // the submitter, userProvider the profile state and lifecycle the listener hub.
        FutureExecutor executor = operations.get();
        ErrorHandler errorHandler = exceptionHandler.get();
        Logger logger = scheduler.get();
        PendingOperationStore operationStore = pubSub.get();
        OperationSubmitter operationSubmitter = operationsRunner.get();
        ProfileState profileState = userProvider.get();
        ListenerHub listenerHub = lifecycle.get();
        // A null module fails here, after all seven providers have been resolved.
        Objects.requireNonNull(module);
        // The argument order must match create's parameters. The listener hub comes last and is
        // used there only to attach the profile-driven start/stop listener.
        return PeriodicSyncTask.create(executor, errorHandler, logger, operationStore, operationSubmitter, profileState, listenerHub);
    }
}

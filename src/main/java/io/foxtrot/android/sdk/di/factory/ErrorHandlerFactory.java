/*
 * Supplies a RouteUploader built by FlowRouteCreator.create from six injected dependencies: a
 * TransactionRunner, a FlowRouteStore, a RouteStateController, a FutureExecutor, an ErrorHandler
 * and a RouteEventSink. The constructor stores the providers; get resolves them in that order,
 * checks the module for null, and passes the values on in the same order. The static create method
 * builds the factory from the same arguments.
 */
package io.foxtrot.android.sdk.di.factory;

import app.concurrent.futures.FutureExecutor;
import javax.inject.Provider;
import io.foxtrot.android.sdk.dispatch.FlowRouteCreator;
import io.foxtrot.android.sdk.dispatch.RouteUploader;
import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class ErrorHandlerFactory implements Factory<RouteUploader> {
    private final AppModule module;

    private final Provider<TransactionRunner> serviceHandle;

    private final Provider<FlowRouteStore> serviceConfig;

    private final Provider<RouteStateController> stateHolder;

    private final Provider<FutureExecutor> executor;

    private final Provider<ErrorHandler> exceptionReporter;

    private final Provider<RouteEventSink> clientInfo;

    /**
     * Stores providers only; no dependency is fetched until get runs.
     */
    public ErrorHandlerFactory(AppModule module, Provider<TransactionRunner> serviceHandle,
            Provider<FlowRouteStore> serviceConfig, Provider<RouteStateController> stateHolder,
            Provider<FutureExecutor> executor, Provider<ErrorHandler> exceptionReporter,
            Provider<RouteEventSink> clientInfo) {
        this.module = module;
        this.serviceHandle = serviceHandle;
        this.serviceConfig = serviceConfig;
        this.stateHolder = stateHolder;
        this.executor = executor;
        this.exceptionReporter = exceptionReporter;
        this.clientInfo = clientInfo;
    }

    /**
     * Each call resolves all six providers and calls FlowRouteCreator.create again. A null module
     * throws NullPointerException only after the providers have already been asked.
     */
    @Override
    public RouteUploader get() {
        TransactionRunner transactionRunner = serviceHandle.get();
        FlowRouteStore flowRouteStore = serviceConfig.get();
        RouteStateController routeStateController = stateHolder.get();
        FutureExecutor futureExecutor = executor.get();
        ErrorHandler errorHandler = exceptionReporter.get();
        RouteEventSink routeEventSink = clientInfo.get();
        Objects.requireNonNull(module);
        // The six values are passed positionally in the order they were read.
        return FlowRouteCreator.create(transactionRunner, flowRouteStore, routeStateController, futureExecutor,
                errorHandler, routeEventSink);
    }

    /**
     * Same as the constructor, with the result typed as Factory<RouteUploader> for callers that
     * hold factories by interface.
     */
    public static Factory<RouteUploader> create(AppModule module, Provider<TransactionRunner> serviceHandle,
            Provider<FlowRouteStore> serviceConfig, Provider<RouteStateController> stateHolder,
            Provider<FutureExecutor> executor, Provider<ErrorHandler> exceptionReporter,
            Provider<RouteEventSink> clientInfo) {
        return new ErrorHandlerFactory(module, serviceHandle, serviceConfig, stateHolder, executor, exceptionReporter, clientInfo);
    }
}

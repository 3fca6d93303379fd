/*
 * Supplies the RouteAnalysisOperationHandler by passing the ConsumerProvider from its provider to
 * RouteAnalysisOperationHandler.create.
 */
package io.foxtrot.driveranalytics.di;

import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.driveranalytics.rto.ConsumerProvider;
import io.foxtrot.driveranalytics.rto.RouteAnalysisOperationHandler;

import java.util.Objects;

import javax.inject.Provider;

public final class RouteAnalysisRunnerFactory implements Factory {
    private final DriverAnalyticsModule module;
    private final Provider<ConsumerProvider> operationSource;

    public RouteAnalysisRunnerFactory(DriverAnalyticsModule module, Provider<ConsumerProvider> operationSource) {
        this.module = module;
        this.operationSource = operationSource;
    }

    @Override
    public Object get() {
        ConsumerProvider source = operationSource.get();
        Objects.requireNonNull(module);
        // This handler type is what AnalyticsSDKFactory adds as an operation source on the
        // pending-operation controller.
        return RouteAnalysisOperationHandler.create(source);
    }
}

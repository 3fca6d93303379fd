/*
 * Supplies the object returned by FlowPendingOperationFactory.create, built from the
 * SequenceSource resolved from its provider.
 */
package io.foxtrot.driveranalytics.di;

import io.foxtrot.android.sdk.c2.pending.SequenceSource;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.driveranalytics.rto.FlowPendingOperationFactory;

import java.util.Objects;

import javax.inject.Provider;

public final class RouteAnalysisEventFactory implements Factory {
    private final DriverAnalyticsModule module;
    private final Provider<SequenceSource> client;

    public RouteAnalysisEventFactory(DriverAnalyticsModule module, Provider<SequenceSource> client) {
        this.module = module;
        this.client = client;
    }

    @Override
    public Object get() {
        SequenceSource sequenceSource = client.get();
        Objects.requireNonNull(module);
        // The provider is resolved before the module check, so a provider failure surfaces first.
        // The module is only null-checked.
        return FlowPendingOperationFactory.create(sequenceSource);
    }
}

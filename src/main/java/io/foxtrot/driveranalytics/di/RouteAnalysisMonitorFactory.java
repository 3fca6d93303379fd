/*
 * Supplies the operation submitter. get() passes the pending-operation store, listener hub,
 * operation-sync listener and pending-operation factory to DefaultOperationSubmitter.create.
 */
package io.foxtrot.driveranalytics.di;

import app.listeners.ListenerHub;
import io.foxtrot.android.sdk.c2.pending.PendingOperationStore;
import io.foxtrot.android.sdk.state.OperationSyncListener;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.driveranalytics.rto.DefaultOperationSubmitter;
import io.foxtrot.driveranalytics.rto.PendingOperationFactory;

import java.util.Objects;

import javax.inject.Provider;

public final class RouteAnalysisMonitorFactory implements Factory {
    private final DriverAnalyticsModule module;
    private final Provider<PendingOperationStore> pubSub;
    private final Provider<ListenerHub> lifecycle;
    private final Provider<OperationSyncListener> state;
    private final Provider<PendingOperationFactory> operations;

    public RouteAnalysisMonitorFactory(DriverAnalyticsModule module, Provider<PendingOperationStore> pubSub, Provider<ListenerHub> lifecycle, Provider<OperationSyncListener> state, Provider<PendingOperationFactory> operations) {
        this.module = module;
        this.pubSub = pubSub;
        this.lifecycle = lifecycle;
        this.state = state;
        this.operations = operations;
    }

    @Override
    public Object get() {
        // The locals follow the Provider types: pubSub supplies the store, lifecycle the hub,
        // state the sync listener and operations the operation factory.
        PendingOperationStore operationStore = pubSub.get();
        ListenerHub listenerHub = lifecycle.get();
        OperationSyncListener syncListener = state.get();
        PendingOperationFactory operationFactory = operations.get();
        Objects.requireNonNull(module);
        // The four values pass through unchanged; their order must match create's parameter order.
        return DefaultOperationSubmitter.create(operationStore, listenerHub, syncListener, operationFactory);
    }
}

/*
 * Builds the AnalyticsSDK entry point and wires its background parts as side effects of each
 * get(). All providers are resolved first. Then the operation handler is added as an operation
 * source on the pending-operation controller, the Schedulable task is started, and the
 * new-analysis listener is added as a pub/sub handler. Only after that is the SDK created from the
 * listener registry, the recent-analyses source and the profile state.
 */
package io.foxtrot.driveranalytics.di;

import io.foxtrot.android.sdk.pendingoperations.PendingOperationController;
import io.foxtrot.android.sdk.pubsub.PubSubService;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.driveranalytics.AnalyticsSDK;
import io.foxtrot.driveranalytics.listeners.ListenerRegistry;
import io.foxtrot.driveranalytics.push.NewAnalysisListener;
import io.foxtrot.driveranalytics.rto.RouteAnalysisOperationHandler;
import io.foxtrot.driveranalytics.sync.RecentAnalysesSource;
import io.foxtrot.driveranalytics.sync.Schedulable;

import java.util.Objects;

import javax.inject.Provider;

public final class AnalyticsSDKFactory implements Factory {
    private final DriverAnalyticsModule module;
    private final Provider<ListenerRegistry> authService;
    private final Provider<RecentAnalysesSource> recentAnalysesSource;
    private final Provider<RouteAnalysisOperationHandler> operations;
    private final Provider<PendingOperationController> analyticsService;
    private final Provider<ProfileState> driverHub;
    private final Provider<Schedulable> scheduledTask;
    private final Provider<NewAnalysisListener> stateRepository;
    private final Provider<PubSubService> pubSub;

    public AnalyticsSDKFactory(DriverAnalyticsModule module, Provider<ListenerRegistry> authService, Provider<RecentAnalysesSource> recentAnalysesSource, Provider<RouteAnalysisOperationHandler> operations, Provider<PendingOperationController> analyticsService, Provider<ProfileState> driverHub, Provider<Schedulable> scheduledTask, Provider<NewAnalysisListener> stateRepository, Provider<PubSubService> pubSub) {
        this.module = module;
        this.authService = authService;
        this.recentAnalysesSource = recentAnalysesSource;
        this.operations = operations;
        this.analyticsService = analyticsService;
        this.driverHub = driverHub;
        this.scheduledTask = scheduledTask;
        this.stateRepository = stateRepository;
        this.pubSub = pubSub;
    }

    @Override
    public Object get() {
        // Every provider is resolved before the module check or any registration, so a provider
        // that throws stops get() before anything is wired.
        ListenerRegistry registry = authService.get();
        RecentAnalysesSource source = recentAnalysesSource.get();
        RouteAnalysisOperationHandler operationHandler = operations.get();
        PendingOperationController service = analyticsService.get();
        ProfileState userProvider = driverHub.get();
        Schedulable task = scheduledTask.get();
        NewAnalysisListener analysisListener = stateRepository.get();
        PubSubService pubSubService = pubSub.get();
        // A null module throws NullPointerException here, while nothing has yet been registered or
        // started.
        Objects.requireNonNull(module);
        // Each call to get() repeats these three calls on whatever instances the providers return.
        service.addOperationSource(operationHandler);
        task.start();
        pubSubService.addHandler(analysisListener);
        // The SDK receives only the registry, the source and the profile state. The handler, task
        // and listener are used here only for the registration and start calls above.
        return AnalyticsSDK.create(registry, source, userProvider);
    }
}

/*
 * Assembles the pub/sub client. get() resolves every provider, creates the client from the
 * subscription function, error handler, executor and logger, then registers four message handlers
 * in a fixed order. The route-change handler uses the listener hub, flow route store and
 * transaction runner, and the settings handler uses the same hub. Diagnostic requests go to the
 * controller, and the analytics handler comes ready-made from its provider. Each get() call builds
 * a new client with its own handlers.
 */
package io.foxtrot.android.sdk.pubsub.injection;

import app.concurrent.futures.FutureExecutor;
import app.listeners.ListenerHub;

import javax.inject.Provider;

import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.dispatch.DiagnosticsController;
import io.foxtrot.android.sdk.pubsub.AnalyticsTrackingHandler;
import io.foxtrot.android.sdk.pubsub.DiagnosticRequestHandler;
import io.foxtrot.android.sdk.pubsub.PubNubSubscription;
import io.foxtrot.android.sdk.pubsub.PubSubClient;
import io.foxtrot.android.sdk.pubsub.PubSubService;
import io.foxtrot.android.sdk.pubsub.RouteChangeHandler;
import io.foxtrot.android.sdk.pubsub.SettingsChangedHandler;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class PubSubClientFactory implements Factory {
    private final PubSubModule module;
    /**
     * Supplies the function that maps a subscribe key string to a PubNub subscription; the client
     * is created around it.
     */
    private final Provider<Function<String, io.foxtrot.android.sdk.pubsub.PubNubSubscription>> functionProvider;
    private final Provider<ListenerHub> subscriptionsProvider;
    private final Provider<ErrorHandler> exceptionProvider;
    /**
     * Supplies the FutureExecutor passed to PubSubClient.create.
     */
    private final Provider<FutureExecutor> configProvider;
    private final Provider<FlowRouteStore> storeProvider;
    /**
     * Supplies the TransactionRunner used by the route-change handler.
     */
    private final Provider<TransactionRunner> clockProvider;
    /**
     * Supplies the Logger passed to the client.
     */
    private final Provider<Logger> idProvider;
    /**
     * Supplies the DiagnosticsController behind the diagnostic request handler.
     */
    private final Provider<DiagnosticsController> deviceProvider;
    /**
     * Supplies the analytics handler, which is registered last and as it is.
     */
    private final Provider<io.foxtrot.android.sdk.pubsub.AnalyticsTrackingHandler> listenerProvider;

    public PubSubClientFactory(
            PubSubModule module,
            Provider<Function<String, PubNubSubscription>> functionProvider,
            Provider<ListenerHub> subscriptionsProvider,
            Provider<ErrorHandler> exceptionProvider,
            Provider<FutureExecutor> configProvider,
            Provider<FlowRouteStore> storeProvider,
            Provider<TransactionRunner> clockProvider,
            Provider<Logger> idProvider,
            Provider<DiagnosticsController> deviceProvider,
            Provider<AnalyticsTrackingHandler> listenerProvider) {

        this.module = module;
        this.functionProvider = functionProvider;
        this.subscriptionsProvider = subscriptionsProvider;
        this.exceptionProvider = exceptionProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.clockProvider = clockProvider;
        this.idProvider = idProvider;
        this.deviceProvider = deviceProvider;
        this.listenerProvider = listenerProvider;
    }

    /**
     * Static entry point that only forwards its arguments, in the same order, to the constructor.
     * No provider is resolved until get() is called.
     */
    public static Factory<PubSubService> create(
            PubSubModule module,
            Provider<Function<String, PubNubSubscription>> functionProvider,
            Provider<ListenerHub> subscriptionsProvider,
            Provider<ErrorHandler> exceptionProvider,
            Provider<FutureExecutor> configProvider,
            Provider<FlowRouteStore> storeProvider,
            Provider<TransactionRunner> clockProvider,
            Provider<Logger> idProvider,
            Provider<DiagnosticsController> deviceProvider,
            Provider<AnalyticsTrackingHandler> listenerProvider) {

        return new PubSubClientFactory(
                module,
                functionProvider,
                subscriptionsProvider,
                exceptionProvider,
                configProvider,
                storeProvider,
                clockProvider,
                idProvider,
                deviceProvider,
                listenerProvider);
    }

    @Override
    public Object get() {
        PubSubModule module = this.module;
        // Every provider is resolved up front, before the module check, so a provider that throws
        // does so even when the module is null.
        Function<String, PubNubSubscription> function = this.functionProvider.get();
        ListenerHub subscribers = this.subscriptionsProvider.get();
        ErrorHandler errorHandler = this.exceptionProvider.get();
        FutureExecutor executor = this.configProvider.get();
        FlowRouteStore flowRouteStore = this.storeProvider.get();
        TransactionRunner runner = this.clockProvider.get();
        Logger logger = this.idProvider.get();
        DiagnosticsController controller = this.deviceProvider.get();
        AnalyticsTrackingHandler handler = this.listenerProvider.get();

        Objects.requireNonNull(module);
        // Only the function, error handler, executor and logger reach the client itself; the other
        // dependencies go only into handlers.
        PubSubService pubSubService = PubSubClient.create(function, errorHandler, executor, logger);

        // The cast assumes PubSubClient.create returns a PubSubClient, since addHandler is called
        // on that type. Any other PubSubService implementation would throw ClassCastException
        // here.
        PubSubClient pubSubHandler = (PubSubClient) pubSubService;
        // Handlers are added in this order: route change, settings changed, diagnostic request,
        // analytics tracking.
        pubSubHandler.addHandler(RouteChangeHandler.create(subscribers, flowRouteStore, runner));
        pubSubHandler.addHandler(SettingsChangedHandler.create(subscribers));
        pubSubHandler.addHandler(DiagnosticRequestHandler.create(controller));
        pubSubHandler.addHandler(handler);

        // The same object is returned through its PubSubService type, with the handlers added
        // above still attached.
        return pubSubService;
    }
}

/*
 * Switches the SDK between hibernation and normal operation based on the sdk.hibernate flag in a
 * ClientConfig. When the flag is true, it stops the trackers and loops, calls startReceiving on
 * battery metrics, disables the battery receiver component, releases the wake lock, subscribes
 * pubsub to all, removes the route-state listener and stops diagnostics. When the flag is false or
 * absent, it reverses these steps, but only while hibernated. The hibernated flag starts true, so
 * the first non-hibernating config runs the full start-up.
 */
package io.foxtrot.android.sdk.dispatch;

import android.content.ComponentName;
import android.content.Context;

import io.foxtrot.android.sdk.device.WakeLockHolder;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricsController;
import io.foxtrot.android.sdk.device.metrics.collectors.receivers.BatteryMetricReceiver;
import io.foxtrot.android.sdk.location.tracking.LocationAvailability;
import io.foxtrot.android.sdk.location.tracking.LocationLifecycle;
import io.foxtrot.android.sdk.d2.routefreshness.RouteFreshnessCheck;
import io.foxtrot.android.sdk.pendingoperations.PendingOperationController;
import io.foxtrot.android.sdk.pubsub.PubSubService;
import io.foxtrot.android.sdk.route.DeliveryStore;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.android.sdk.state.RouteSyncListener;
import io.foxtrot.android.sdk.usersettings.sync.UserSettingsController;
import io.foxtrot.common.core.models.ClientConfig;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;
import io.foxtrot.deps.typesafe.config.Config;
import io.foxtrot.deps.typesafe.config.impl.ConfigImpl;

import java.util.concurrent.atomic.AtomicBoolean;

public class HibernationConfigApplier implements ConfigApplier {
    private final PubSubService pubsub;
    private final RouteSyncListener appState;
    private final RouteStateController stateManager;
    private final DiagnosticsController controller;
    private final DeliveryStore configStore;

    private final RouteSyncController sessionState;
    private final PendingOperationController eventRecorder;
    private final RouteFreshnessCheck networkMonitor;
    private final LocationLifecycle locationReporter;
    private final LocationAvailability locationMonitor;
    private final DeviceMetricsController batteryMonitor;
    private final UserSettingsController metricsCollector;

    /**
     * Starts true so the first non-hibernating applyConfig runs the start sequence. AtomicBoolean
     * makes each update of the flag visible across threads.
     */
    private final AtomicBoolean hibernated = new AtomicBoolean(true);
    private final Context context;
    private final WakeLockHolder deviceMonitor;

    private HibernationConfigApplier(final LocationAvailability locationMonitor,
                                     final LocationLifecycle locationReporter,
                                     final PendingOperationController eventRecorder,
                                     final RouteFreshnessCheck networkMonitor,
                                     final UserSettingsController metricsCollector,
                                     final WakeLockHolder deviceMonitor,
                                     final DeviceMetricsController batteryMonitor,
                                     final RouteSyncController sessionState,
                                     final Context context,
                                     final PubSubService pubsubService,
                                     final DeliveryStore configStore,
                                     final RouteSyncListener appState,
                                     final RouteStateController routeStateController,
                                     final DiagnosticsController controller) {
        this.locationMonitor = locationMonitor;
        this.locationReporter = locationReporter;
        this.metricsCollector = metricsCollector;
        this.eventRecorder = eventRecorder;
        this.networkMonitor = networkMonitor;
        this.deviceMonitor = deviceMonitor;
        this.batteryMonitor = batteryMonitor;
        this.sessionState = sessionState;
        this.context = context;
        this.pubsub = pubsubService;
        this.configStore = configStore;
        this.appState = appState;
        this.stateManager = routeStateController;
        this.controller = controller;
    }

    public static ConfigApplier create(final LocationAvailability locationMonitor,
                                       final LocationLifecycle locationReporter,
                                       final PendingOperationController eventRecorder,
                                       final RouteFreshnessCheck networkMonitor,
                                       final UserSettingsController metricsCollector,
                                       final WakeLockHolder deviceMonitor,
                                       final DeviceMetricsController batteryMonitor,
                                       final RouteSyncController sessionState,
                                       final Context context,
                                       final PubSubService pubsubService,
                                       final DeliveryStore configStore,
                                       final RouteSyncListener appState,
                                       final RouteStateController routeStateController,
                                       final DiagnosticsController controller) {
        return new HibernationConfigApplier(locationMonitor,
            locationReporter,
            eventRecorder,
            networkMonitor,
            metricsCollector,
            deviceMonitor,
            batteryMonitor,
            sessionState,
            context,
            pubsubService,
            configStore,
            appState,
            routeStateController,
            controller);
    }

    @Override
    public boolean applyConfig(final ClientConfig clientConfig) {
        // Builds a Typesafe Config from the client's path map so that the dotted key sdk.hibernate
        // can be read. A missing path counts as not hibernating, and a value that is not a boolean
        // makes getBoolean throw.
        final Config config = ConfigImpl.fromPathMap(clientConfig.getConfig(), null).toConfig();
        final boolean updatedHibernatesEnabled = config.hasPath("sdk.hibernate") && config.getBoolean("sdk.hibernate");
        // The hibernation steps run every time the flag is true, even when already hibernated, and
        // the method returns true to report that the loops were stopped.
        if (updatedHibernatesEnabled) {
            locationReporter.stop();
            eventRecorder.stop();
            networkMonitor.stop();
            metricsCollector.stop();
            batteryMonitor.stop();
            sessionState.stop();
            locationMonitor.canStop();

            // Each step from here on is mirrored in the other branch: startReceiving against
            // stopReceiving, disabling against enabling the receiver, release against acquire, and
            // listener removal against re-adding it.
            batteryMonitor.startReceiving();
            Stream.of(ImmutableSet.of(new ComponentName(context, BatteryMetricReceiver.class))).forEach(new ComponentDisabler(context.getPackageManager()));

            // allow device to sleep when in hibernate mode
            deviceMonitor.release();

            pubsub.subscribeAll();

            // remove the app state listener
            stateManager.removeListener(appState);

            // turn off any diagnostic requests/reporting
            controller.stop();
            hibernated.set(true);
            return true;
        } else {
            // Leaves hibernation only once. While already running, a further non-hibernating
            // config changes nothing.
            if (hibernated.get()) {
                locationReporter.start();
                eventRecorder.start();
                networkMonitor.start();
                metricsCollector.start();
                batteryMonitor.start();
                sessionState.start();
                locationMonitor.canStart();

                batteryMonitor.stopReceiving();
                Stream.of(ImmutableSet.of(new ComponentName(context, BatteryMetricReceiver.class))).forEach(new ComponentEnabler(context.getPackageManager()));

                // prevent the device from sleeping when not in hibernate mode
                deviceMonitor.acquire();

                // subscribe to the pubsub channel when connecting if we have driver info
                configStore.get().ifPresent(driverInfo -> {
                    // Connects with the config's subscribe key only when the DeliveryStore holds
                    // driver info, and then subscribes to its channel if it has one.
                    pubsub.connect(clientConfig.getPubnubSubKey());
                    driverInfo.getPubsubChannel().ifPresent(pubsub::subscribeChannel);
                });

                // add the listener back
                stateManager.addListener(appState);

                // restart diagnostic requests/reporting
                controller.start();
                // Set last, after every component has started. If any start call throws, the flag
                // stays true and the next non-hibernating config repeats the whole sequence.
                hibernated.set(false);
            }
            // Returns false for every non-hibernating config, whether or not anything was started.
            return false;
        }
    }
}

/*
 * Uploads stored device metrics on a timer and on demand. PeriodicTaskLoop calls doWork at the
 * configured interval, and uploadNow takes the same path. When a profile and session are present,
 * a FlushCallable is submitted to the executor. flushMetrics pages through the stored ids in
 * batches, reports each batch through the RouteEventSink and then deletes it. The current
 * UploadConfig sits in an AtomicReference, and the listener registered in create applies each new
 * config value to it and reschedules the loop. Instances are built only through create, which
 * wires that listener.
 */
package io.foxtrot.android.sdk.device.metrics;

import io.foxtrot.android.sdk.dispatch.VoidToFalseFunction;

import android.content.Context;

import app.listeners.Listener;
import app.listeners.ListenerHub;

import app.shared.util.AppBootstrap;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.device.StartMetricRecordingReceiver;
import io.foxtrot.android.sdk.dispatch.PeriodicTaskLoop;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.route.DeviceMetricStore;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.utils.Marker;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;
import io.foxtrot.deps.google.guava.collect.Iterators;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class is responsible for syncing the Device Metrics to the backend.
 * The logic is to periodically execute a look at received ids and fetch for given ids:
 * 1. Device Metric from the persistence storage.
 * 2. Send them to the batch uploader.
 */
public class DeviceMetricsControllerImpl extends PeriodicTaskLoop implements DeviceMetricsController {
    private final ProfileState deviceSource;
    private final DeviceMetricStore metricStore;
    /**
     * Shared between applyConfig, which may replace it, and flushMetrics, which reads the batch
     * size from it on each flush.
     */
    private final AtomicReference<UploadConfig> configReference = new AtomicReference<>();
    private final RouteEventSink uploader;
    private final StartMetricRecordingReceiver recordingReceiver;
    private final Context context;

    private DeviceMetricsControllerImpl(UploadConfig config,
                                        RouteEventSink uploader,
                                        ProfileState deviceSource,
                                        DeviceMetricStore metricStore,
                                        ErrorHandler errorHandler,
                                        FutureExecutor futureExecutor,
                                        Logger logger,
                                        StartMetricRecordingReceiver recordingReceiver,
                                        Context context) {
        // The initial upload interval becomes the loop period; later changes reach the loop
        // through rescheduleAfter in applyConfig.
        super("Device Events Uploader", futureExecutor, errorHandler, config.getUploadEventsIntervalInMillis(), logger);
        this.uploader = uploader;
        this.deviceSource = deviceSource;
        this.metricStore = metricStore;
        // Set in the constructor, before create registers the listener that can replace it.
        configReference.set(config);
        this.recordingReceiver = recordingReceiver;
        this.context = context;
    }

    /**
     * Without a profile and session, nothing is queued and an already completed future holding
     * null is returned; otherwise the work goes to the executor through uploadEvents.
     */
    private ListenableFuture<Void> uploadPendingEvents() {
        return deviceSource.getProfileAndSession()
                .map(given -> uploadEvents(this, given))
                .orElse(Futures.immediateFuture((Void) null));
    }

    @Override
    public void startReceiving() {
        recordingReceiver.cancelMetricAlarm(context);
    }

    @Override
    public ListenableFuture<Void> uploadNow() {
        return uploadPendingEvents();
    }

    @Override
    public void stopReceiving() {
        recordingReceiver.scheduleMetricAlarm(context);
    }

    @Override
    protected ListenableFuture<Boolean> doWork() {
        // Adapts the Void future from uploadPendingEvents to the ListenableFuture<Boolean> that
        // doWork must return, using VoidToFalseFunction.
        return executor.transform(uploadPendingEvents(), VoidToFalseFunction.INSTANCE);
    }

    /**
     * Wraps the controller in a FlushCallable, submits it to the controller's executor and returns
     * that future. uploadPendingEvents calls this only after finding a profile.
     */
    public static ListenableFuture uploadEvents(DeviceMetricsControllerImpl controller, DriverInfo driverInfo) {
        FlushCallable flushCallable = new FlushCallable(controller);
        return controller.executor.submit(flushCallable);
    }

    /**
     * Uploads the stored metrics in batches and deletes the uploaded ones.
     */
    public Void flushMetrics() {
        // Checks the profile itself, so calling flushMetrics without one does nothing and returns
        // null.
        deviceSource.getProfileAndSession()
                .ifPresent(driverInfo -> {
                    // Iterators.partition cuts the ids into lists of batchSize, with a shorter
                    // last list. For example, 120 ids with a batch size of 50 give batches of 50,
                    // 50 and 20. Guava rejects a batch size below 1 with IllegalArgumentException.
                    Iterator page = Iterators.partition(
                            metricStore.getIds().iterator(), configReference.get().getBatchSize());
                    while (page.hasNext()) {
                        ImmutableSet ids = ImmutableSet.copyOf((Collection) page.next());
                        // Each batch is queried by its own ids, so the store is read one batch at
                        // a time.
                        Collection<DeviceMetric> metrics = metricStore.query(ids);
                        uploader.reportMetrics(
                                driverInfo,
                                ImmutableList.copyOf(metrics));
                        // Deletion comes after reportMetrics, so an exception from the upload
                        // leaves this batch and every later one in the store for the next flush.
                        metricStore.deleteByIds(ids);

                    }
                });
        return null;
    }

    static void applyConfig(DeviceMetricsControllerImpl controller,
                            UploadConfig uploadConfig) {
        // Rescheduling and logging happen only when AppBootstrap.updateIfChanged returns true for
        // this config; otherwise nothing else is done.
        if (AppBootstrap.updateIfChanged(controller.configReference, uploadConfig)) {
            controller.rescheduleAfter(uploadConfig.getUploadEventsIntervalInMillis());
            controller.logger.info(
                    AppBootstrap.format("Updated config for DeviceMetricsControllerImpl. %s",
                            String.valueOf(uploadConfig)));
        }
    }

    public static UploadConfig readConfig(Marker marker) {
        // The Marker must be a ConfigHolder, or the cast throws ClassCastException. Both keys are
        // read and set, so the builder's own defaults never reach the result.
        long interval = ((ConfigHolder) marker).getConfig().getLong("sdk.device_events.upload_interval_in_millis");
        int batchSize = ((ConfigHolder) marker).getConfig().getInt("sdk.device_events.upload_batch_size");
        UploadConfig.Builder configBuilder = new UploadConfig.Builder();
        configBuilder.setUploadEventsIntervalInMillis(interval);
        configBuilder.setBatchSize(batchSize);
        return configBuilder.build();
    }

    public static DeviceMetricsControllerImpl create(UploadConfig upLoadConfig,
                                                     RouteEventSink uploader,
                                                     ProfileState deviceSource,
                                                     DeviceMetricStore metricStore,
                                                     ErrorHandler errorHandler,
                                                     FutureExecutor futureExecutor,
                                                     Logger logger,
                                                     ListenerHub listenerHub,
                                                     StartMetricRecordingReceiver recordingReceiver,
                                                     Context context) {
        DeviceMetricsControllerImpl controller =
                new DeviceMetricsControllerImpl(
                        upLoadConfig,
                        uploader,
                        deviceSource,
                        metricStore,
                        errorHandler,
                        futureExecutor,
                        logger, recordingReceiver, context);
        // Each config value published on the hub is read with readConfig and applied to this
        // controller.
        listenerHub.addListener(new Listener() {
            @Override
            public void onValue(Marker configHolder) {
                applyConfig(controller, readConfig(configHolder));
            }
        });
        return controller;
    }
}

/*
 * Uploads diagnostic payloads for each pending route summary held in the Repository, then marks
 * that summary processed. For each summary, SyncFlags parsed from its params decide which of logs,
 * SDK events, routes and device info are sent. Logs, events and routes are split into fixed-size
 * batches. Each batch is posted through RouteEventSink with its part number, its total part count
 * and a batch identifier shared by every part for that summary. lastSentTimes keeps a request
 * timestamp per info type for lastSentTime.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.android.sdk.diagnostics.RouteSummary;
import io.foxtrot.android.sdk.diagnostics.Repository;
import io.foxtrot.android.sdk.diagnostics.SyncFlags;
import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.device.DeviceInfoSupplier;
import io.foxtrot.android.sdk.events.CompressedSDKEventBase;
import io.foxtrot.android.sdk.events.EventStore;
import io.foxtrot.android.sdk.logger.models.LogEntry;
import io.foxtrot.android.sdk.logger.models.VerbosityLevel;
import io.foxtrot.android.sdk.logging.store.LogStore;
import io.foxtrot.android.sdk.network.DiagnosticInfoType;
import io.foxtrot.android.sdk.network.serialization.ModelJsonConverter;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.Iterators;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DiagnosticsReporterImpl implements DiagnosticsReporter {

    /**
     * Batch sizes: at most 3 routes, 50 SDK events or 100 log entries go into one recordDiagnostic
     * payload.
     */
    private static final int MAX_ROUTE_COUNT = 3;
    private static final int MAX_SDK_EVENT_COUNT = 50;
    private static final int MAX_LOG_COUNT = 100;

    private final ProfileState diagnosticsSource;
    private final RouteEventSink sender;
    private final LogStore logStore;
    private final FlowRouteStore routeStore;
    private final DeviceInfoSupplier deviceInfo;
    private final EventStore eventStore;

    /**
     * Holds the pending RouteSummary requests. send reads them at its start and marks each one
     * processed once its payloads are posted.
     */
    private final Repository logSource;
    /**
     * Seeded with 0 for logs, routes and device info, so lastSentTime reports 0 before anything is
     * sent. The concurrent map lets other threads read it while send writes to it.
     */
    private final ConcurrentHashMap<DiagnosticInfoType, Long> lastSentTimes = new ConcurrentHashMap<>(ImmutableMap.<DiagnosticInfoType, Long>builder()
        .put(DiagnosticInfoType.LOGS, 0L)
        .put(DiagnosticInfoType.ROUTES, 0L)
        .put(DiagnosticInfoType.DEVICE_INFO, 0L)
        .build());

    /**
     * Static factory, and the only way to build an instance because the constructor is private.
     * The result is returned as the interface type.
     */
    public static DiagnosticsReporter create(
        final RouteEventSink eventSender,
        final LogStore logStore,
        final ProfileState diagnosticsSource,
        final FlowRouteStore routeStore,
        final DeviceInfoSupplier deviceInfoSupplier,
        final EventStore eventStore,
        final Repository logSource
    ) {
        return new DiagnosticsReporterImpl(eventSender, logStore, diagnosticsSource, routeStore, deviceInfoSupplier,
            eventStore, logSource);
    }

    private DiagnosticsReporterImpl(
        final RouteEventSink eventSender,
        final LogStore logStore,
        final ProfileState diagnosticsSource,
        final FlowRouteStore routeStore,
        final DeviceInfoSupplier deviceInfoSupplier,
        final EventStore eventStore,
        final Repository logSource
    ) {
        this.sender = eventSender;
        this.logStore = logStore;
        this.diagnosticsSource = diagnosticsSource;
        this.routeStore = routeStore;
        this.deviceInfo = deviceInfoSupplier;
        this.eventStore = eventStore;
        this.logSource = logSource;
    }

    /**
     * Integer division rounded up for non-negative inputs, used to count batches. Example:
     * ceilDiv(250, 100) is 2 + 1 = 3, ceilDiv(200, 100) is 2, and ceilDiv(0, 100) is 0.
     */
    static int ceilDiv(final int numerator, final int denominator) {
        return (numerator / denominator) + ((numerator % denominator) > 0 ? 1 : 0);
    }

    /**
     * Overwrites the stored time for the type, so the most recent call wins.
     */
    private void markSent(final DiagnosticInfoType type, final long epochMilliseconds) {
        lastSentTimes.put(type, epochMilliseconds);
    }

    @Override
    public long lastSentTime(final DiagnosticInfoType type) {
        // A type that has no entry yields 0, the same value as a seeded type that was never sent.
        if (lastSentTimes.containsKey(type)) {
            return lastSentTimes.get(type);
        } else {
            return 0;
        }
    }

    @Override
    public void send() {
        final List<RouteSummary> routeSummaries = logSource.pending();
        // Each summary is handled completely before markProcessed runs at the end of its
        // iteration. An exception thrown part-way skips the markProcessed call for that summary.
        for (final RouteSummary routeSummary : routeSummaries) {
            // read the requested diagnostic info from the SyncFlags, if this request wants logs, read from the
            // log store
            final String batchIdentifier = UUID.randomUUID().toString();
            // SyncFlags turns the summary's params into per-type switches plus a log limit, a log
            // level and an event sequence. The UUID above is shared by all batches of this
            // summary.
            final SyncFlags syncFlags = SyncFlags.of(routeSummary.getParams());
            if (syncFlags.sendsLogs()) {
                final long sequence = routeSummary.getRequestId();
                final long timestamp = routeSummary.getRequestTimestamp().getMillis();
                final int logLimit = syncFlags.getLogLimit();
                final VerbosityLevel logLevel = syncFlags.getLogLevel();

                // Sends the smaller of the requested limit and the number of stored logs at that
                // level. Example: a limit of 250 with 180 matching logs sends 180 logs in
                // ceilDiv(180, 100) = 2 batches, of 100 and 80.
                final int totalLogsToSend = Math.min(logLimit, (int) logStore.count(logLevel));
                final int logBatchCount = ceilDiv(totalLogsToSend, MAX_LOG_COUNT);
                // iterateIds yields lists of up to MAX_LOG_COUNT ids, and forEachIndexed supplies
                // the zero-based batch number that becomes the part number.
                Stream.of(logStore.iterateIds(totalLogsToSend, logLevel, MAX_LOG_COUNT))
                    .forEachIndexed((batchNumber, logIdentifiers) -> sendLogs(
                        timestamp,
                        sequence,
                        batchIdentifier,
                        logBatchCount,
                        batchNumber,
                        logIdentifiers));
                // Records the request's timestamp, not the wall-clock time of sending.
                markSent(DiagnosticInfoType.LOGS, timestamp);
            }

            if (syncFlags.sendsSdkEvents()) {
                final long sequence = routeSummary.getRequestId();
                final long timestamp = routeSummary.getRequestTimestamp().getMillis();
                final long sinceSequence = syncFlags.getSinceSequence();
                // Only events after the sequence named in the request are sent, in batches of 50.
                // For example, 120 events become 3 parts of 50, 50 and 20.
                final List<CompressedSDKEventBase> sdkEvents = eventStore.getEventsSince(sinceSequence);
                final int eventsBatchCount = ceilDiv(sdkEvents.size(), MAX_SDK_EVENT_COUNT);
                Stream.of(Iterators.partition(sdkEvents.iterator(), MAX_SDK_EVENT_COUNT))
                    .forEachIndexed((batchNumber, eventsBundle) -> sendSdkEvents(
                        timestamp,
                        sequence,
                        batchIdentifier,
                        eventsBatchCount,
                        batchNumber,
                        eventsBundle));
                markSent(DiagnosticInfoType.LOGS, timestamp);
            }

            if (syncFlags.sendsRoutes()) {
                final long sequence = routeSummary.getRequestId();
                final long timestamp = routeSummary.getRequestTimestamp().getMillis();
                // Copying into an immutable list means the count and the partitions come from the
                // same snapshot of the store.
                final List<InternalRoute> routes = ImmutableList.copyOf(routeStore.getAllRoutes());
                final Iterator<List<InternalRoute>> partitionedRoutes = Iterators.partition(routes.iterator(), MAX_ROUTE_COUNT);
                // Example: 7 routes give parts of 3, 3 and 1, with partsCount ceilDiv(7, 3) = 3
                // and part numbers 0 to 2.
                final int partsCount = ceilDiv(routes.size(), MAX_ROUTE_COUNT);
                int partNumber = 0;
                while (partitionedRoutes.hasNext()) {
                    final List<InternalRoute> routesBatch = partitionedRoutes.next();
                    // Calling get() requires a profile and session to be present. Each route in
                    // the batch is serialized by ModelJsonConverter.
                    sender.recordDiagnostic(
                        diagnosticsSource.getProfileAndSession().get(),
                        timestamp,
                        sequence,
                        batchIdentifier,
                        DiagnosticInfoType.ROUTES,
                        ImmutableMap.of(
                            "type", DiagnosticInfoType.ROUTES.getType(),
                            "routes", Stream.of(routesBatch).map(ModelJsonConverter::routeToJson).collect(StreamCollectors.toImmutableList())
                        ),
                        partNumber,
                        partsCount);
                    partNumber++;
                }
                markSent(DiagnosticInfoType.ROUTES, timestamp);
            }

            if (syncFlags.sendsDeviceInfo()) {
                final long sequence = routeSummary.getRequestId();
                final long timestamp = routeSummary.getRequestTimestamp().getMillis();

                // Device info is one payload, so it is always sent as part 0 of 1.
                sender.recordDiagnostic(
                    diagnosticsSource.getProfileAndSession().get(),
                    timestamp,
                    sequence,
                    batchIdentifier,
                    DiagnosticInfoType.DEVICE_INFO,
                    ImmutableMap.of(
                        "type", DiagnosticInfoType.DEVICE_INFO.getType(),
                        "device_info", ModelJsonConverter.deviceInfoToJson(deviceInfo.get())
                    ),
                    0,
                    1
                );
            }

            // tell logSource that all those logs have been processed.
            logSource.markProcessed(routeSummary.getRequestId());
        }
    }

    /**
     * Loads the log entries for one batch of ids and posts them as a LOGS payload, with each entry
     * mapped to JSON by LogEntryMapper. batchNumber and batchCount place this payload among the
     * request's log parts.
     */
    public void sendLogs(
        final long timestamp,
        final long sequence,
        final String batchIdentifier,
        final int batchCount,
        final int batchNumber,
        final List<Long> ids
    ) {
        final List<LogEntry> logEntries = logStore.fetchEntries(ids);
        sender.recordDiagnostic(
            diagnosticsSource.getProfileAndSession().get(),
            timestamp,
            sequence,
            batchIdentifier,
            DiagnosticInfoType.LOGS,
            ImmutableMap.of(
                "type", DiagnosticInfoType.LOGS.getType(),
                "logs", Stream.of(logEntries).map(LogEntryMapper.INSTANCE).collect(StreamCollectors.toImmutableList())
            ),
            batchNumber,
            batchCount
        );
    }

    /**
     * Posts one batch of compressed SDK events as an SDK_EVENTS payload, with each event mapped by
     * SdkEventMapper. No store lookup is needed because send already holds the events.
     */
    public void sendSdkEvents(
        final long timestamp,
        final long sequence,
        final String batchIdentifier,
        final int batchCount,
        final int batchNumber,
        final List<CompressedSDKEventBase> compressedSDKEvents
    ) {
        sender.recordDiagnostic(
            diagnosticsSource.getProfileAndSession().get(),
            timestamp,
            sequence,
            batchIdentifier,
            DiagnosticInfoType.SDK_EVENTS,
            ImmutableMap.of(
                "type", DiagnosticInfoType.SDK_EVENTS.getType(),
                "sdk_events", Stream.of(compressedSDKEvents).map(SdkEventMapper.INSTANCE).collect(StreamCollectors.toImmutableList())
            ),
            batchNumber,
            batchCount
        );
    }
}

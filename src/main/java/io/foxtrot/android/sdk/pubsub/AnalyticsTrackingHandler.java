package io.foxtrot.android.sdk.pubsub;

import logging.output.logcat.Storage;

import io.foxtrot.common.core.analytics.AnalyticsSink;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.jackson.databind.JsonNode;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * AnalyticsTrackingHandler logs the delay of incoming pub sub messages against the current timestamp. This Handler
 * only logs information and doesn't take any effect in the rest of the lifecycle of the sdk.
 */
public class AnalyticsTrackingHandler implements PushNotificationHandler {
    /**
     * The analytics sink is kept but never used here; messages are only written to the tracker.
     */
    private final AnalyticsSink analytics;
    private final Storage tracker;

    /**
     * AnalyticsTrackingHandler is the default constructor and uses analytics for sending reports and the logging
     * tracker.
     *
     * @param analytics analytics service which logs metrics
     * @param tracker   enhanced logging service for eloquent logging info and diagnostic reports.
     */
    private AnalyticsTrackingHandler(final AnalyticsSink analytics, final Storage tracker) {
        this.analytics = analytics;
        this.tracker = tracker;
    }

    /**
     * create is a global constructor for a new TrackingHandler.
     *
     * @param analytics analytics service which logs metrics
     * @param tracker   enhanced logging service for eloquent logging info and diagnostic reports.
     * @return new AnalyticsTrackingHandler
     */
    public static AnalyticsTrackingHandler create(final AnalyticsSink analytics, final Storage tracker) {
        return new AnalyticsTrackingHandler(analytics, tracker);
    }

    /**
     * handle accepts a data response of push notifications whose event timestamp, if any, is logged together with
     * the delay of the message.
     *
     * @param body data response to be deserialized in a push notification.
     */
    @Override
    public void handle(final JsonNode body) {
        // Any malformed body (missing fields, or an exception while reading) leaves this empty, so
        // nothing is logged for that message.
        Optional<Long> timestamp = Optional.empty();
        try {
            if (body.has("data")) {
                final JsonNode data = body.get("data");
                if (data.has("event_timestamp")) {
                    // A non-numeric event_timestamp reads as 0, which gives a very large delay
                    // instead of skipping the message.
                    timestamp = Optional.of(data.get("event_timestamp").asLong());
                }
            }
        } catch (Exception e) {
        }

        // The broadcaster captures body so trackMessage can read event_type from the same message.
        timestamp.ifPresent(new TimestampBroadcaster(body));
    }

    /**
     * Logs how late a message arrived. Timestamps are in seconds, so timestamp must be in epoch
     * seconds too: received 1000, timestamp 990 gives delay 10.
     */
    public void trackMessage(final JsonNode body, final Long timestamp) {
        final long received = TimeUnit.MILLISECONDS.toSeconds(ClockUtils.now().getMillis());
        final long delay = received - timestamp;
        final Long receivedObj = received;
        final Long delayObj = delay;

        // This fallback is kept when event_type is absent or reading it throws.
        String eventType = "unknown";
        try {
            eventType = body.get("event_type").asText("unknown");
        } catch (Exception e) {
        }

        // The map is ImmutableMap, so all four values must be non-null.
        final Map<String, Object> message = ImmutableMap.of("event_timestamp", timestamp,
                "received_timestamp", receivedObj,
                "delay", delayObj,
                "type", eventType);
        this.tracker.log("Pub Sub Message Tracked: " + message.toString());
    }

    /**
     * Adapts trackMessage to the Consumer that Optional.ifPresent needs, binding the message body.
     */
    final class TimestampBroadcaster implements Consumer<Long> {
        private final JsonNode body;

        TimestampBroadcaster(JsonNode body) {
            super();
            this.body = body;
        }

        /**
         * accept passes the message timestamp on to trackMessage.
         *
         * @param l event timestamp of the message.
         */
        @Override
        public void accept(Long l) {
            trackMessage(this.body, l);
        }
    }
}

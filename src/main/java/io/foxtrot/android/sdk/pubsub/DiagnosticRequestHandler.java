package io.foxtrot.android.sdk.pubsub;

import io.foxtrot.android.sdk.dispatch.DiagnosticsController;
import io.foxtrot.deps.jackson.databind.JsonNode;

/**
 * DiagnosticRequestHandler is a PushNotificationHandler which responds to SDK diagnostic requests.
 */
public class DiagnosticRequestHandler implements PushNotificationHandler {
    private final DiagnosticsController diagnostics;

    /**
     * DiagnosticRequestHandler a constructor for catching a Diagnostic test event.
     *
     * @param diagnostics diagnostics controller notified on a diagnostic request.
     */
    private DiagnosticRequestHandler(final DiagnosticsController diagnostics) {
        this.diagnostics = diagnostics;
    }

    /**
     * create is a global constructor which returns a new DiagnosticRequestHandler.
     *
     * @param diagnostics diagnostics controller notified on a diagnostic request.
     * @return new DiagnosticRequestHandler
     */
    public static DiagnosticRequestHandler create(final DiagnosticsController diagnostics) {
        return new DiagnosticRequestHandler(diagnostics);
    }

    /**
     * handle accepts a data response of push notifications and acts on the incoming message if necessary.
     *
     * @param body data response to be deserialized in a push notification.
     */
    @Override
    public void handle(JsonNode body) {
        // A body without event_type never matches, so no diagnostics are sent.
        final JsonNode event_type = body.get("event_type");
        // The event name is compared by its exact string value, so case and spelling must match.
        final boolean matches = event_type != null ? PushNotificationEvent.SDK_DIAGNOSTIC_REQUEST.getEvent().equals(event_type.asText()) : false;

        if (matches) {
            // Runs on the executor thread that dispatched the message, not on the PubNub callback
            // thread.
            diagnostics.sendPending();
        }
    }
}

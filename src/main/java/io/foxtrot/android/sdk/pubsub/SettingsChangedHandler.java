package io.foxtrot.android.sdk.pubsub;

import app.listeners.ListenerHub;
import io.foxtrot.deps.jackson.databind.JsonNode;

/**
 * SettingsChangedHandler is a PushNotificationHandler which responds to sdk changed settings.
 */
public class SettingsChangedHandler implements PushNotificationHandler {
    private final ListenerHub settingsListener;

    /**
     * SettingsChangedHandler constructor for listening to changes to the SDK's settings.
     *
     * @param settingsListener settings listener notified when the settings change.
     */
    private SettingsChangedHandler(final ListenerHub settingsListener) {
        this.settingsListener = settingsListener;
    }

    /**
     * create is a global constructor which returns a new SettingsChangedHandler.
     *
     * @param settingsListener settings listener notified when the settings change.
     * @return new settings changed handler.
     */
    public static SettingsChangedHandler create(final ListenerHub settingsListener) {
        return new SettingsChangedHandler(settingsListener);
    }

    /**
     * handle accepts a data response of push notifications and acts on the incoming message if necessary.
     *
     * @param body data response to be deserialized in a push notification.
     */
    @Override
    public void handle(JsonNode body) {
        // A body without event_type never matches, so the listener is not notified.
        final JsonNode event_type = body.get("event_type");
        // The event name is compared by its exact string value, so case and spelling must match.
        final boolean matches = event_type != null ? PushNotificationEvent.SDK_SETTINGS_CHANGED.getEvent().equals(event_type.asText()) : false;

        if (matches) {
            // Runs on the executor thread that dispatched the message, not on the PubNub callback
            // thread.
            this.settingsListener.notifyStart();
        }
    }
}

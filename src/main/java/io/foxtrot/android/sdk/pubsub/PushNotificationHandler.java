package io.foxtrot.android.sdk.pubsub;

import io.foxtrot.deps.jackson.databind.JsonNode;

/**
 * PushNotificationHandler is a handler for push notifications received by pubnub.
 */
public interface PushNotificationHandler {
    /**
     * handle receives some data of a notification message and acts on it.
     *
     * @param body data response to be deserialized in a push notification.
     */
    void handle(final JsonNode body);
}

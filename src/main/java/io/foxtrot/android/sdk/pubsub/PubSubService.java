package io.foxtrot.android.sdk.pubsub;

/**
 * PubSubService is a message subscriber capable of receiving messages from PubNub and
 * distributing those messages to their related handlers.
 */
public interface PubSubService {
    /**
     * subscribeAll unsubscribes from all known channels and forgets them.
     */
    void subscribeAll();

    /**
     * connect attempts to instantiate a pubnub connection and if previous connections exist
     * it stops those streams.
     */
    void connect(final String deviceUUID);

    /**
     * addHandler accepts a new push notification handler for handling specific push notification
     * events sent over pubnub.
     *
     * @param handler PushNotificationHandler used to process an incoming push notification
     *                message.
     */
    void addHandler(final PushNotificationHandler handler);

    /**
     * subscribeChannel accepts a new channel to subscribe a push notification handler.
     *
     * @param channel channel to subscribe to.
     */
    void subscribeChannel(final String channel);
}
